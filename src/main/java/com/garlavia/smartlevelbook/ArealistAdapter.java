/*
 * Binds each Arealist to a row inflated from the arealist layout, showing its number and its X and
 * Y values, and reuses recycled rows.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ArealistAdapter extends ArrayAdapter<Arealist> {
        public ArealistAdapter(Context context, ArrayList<Arealist> users) {
                // The resource id is 0 because getView inflates its own layout rather than relying
                // on the default one.
                super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // 현재 보여줄 아이템 선택
                Arealist areaL = getItem(position);
                // 템플릿이 없을 경우 layout xml기반으로 만들어줍니다.
                if (convertView == null) {
                        // Only inflates when there is no recycled row; a recycled row keeps its
                        // views and just gets new text below.
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.arealist, parent, false);
                }
                // 템플릿 내 뷰 찾기
                TextView tv_no = convertView.findViewById(R.id.arealistNo);
                TextView tv_x = convertView.findViewById(R.id.arealistX);
                TextView tv_y = convertView.findViewById(R.id.arealistY);

                // 뷰에 현재 데이터 설정
                tv_no.setText(String.valueOf(areaL.no));
                // Both coordinates are shown with toString, so they appear as stored, already
                // truncated to three decimals by AreaActivity.
                tv_x.setText(areaL.x.toString());
                tv_y.setText(areaL.y.toString());

                // 사용자가 정의한 템플릿 반환
                return convertView;
        }
}
