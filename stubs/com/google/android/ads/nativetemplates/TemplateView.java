/* Stand-in for Google's native-templates TemplateView, which is no published package: the app only declares a field of it. */
package com.google.android.ads.nativetemplates;

public class TemplateView {
}
