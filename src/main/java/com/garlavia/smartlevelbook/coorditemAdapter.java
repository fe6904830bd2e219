/*
 * Binds a list of coorditem points to rows of the coordlist layout, filling each row's name, memo
 * and x, y, z text. Rows are recycled through convertView, so each call overwrites all five text
 * fields of the reused view.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class coorditemAdapter extends ArrayAdapter<coorditem> {
    public coorditemAdapter(Context context, ArrayList<coorditem> coorditem){
        // Resource id 0 is passed because getView is overridden and inflates coordlist itself.
        super(context, 0, coorditem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){   //getView를 정의해줌

        coorditem items = getItem(position);
        if(convertView==null)   //초기에 뷰가 없을때 에만 레이아웃을 뷰에 집어넣어줌
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.coordlist, parent, false);

        /*findViewById()을 통해 convertView로부터 각각 뷰를 가져옴*/
        TextView ptName = convertView.findViewById(R.id.coordNoView);
        TextView xView = convertView.findViewById(R.id.xView);
        TextView yView = convertView.findViewById(R.id.yView);
        TextView zView = convertView.findViewById(R.id.zView);
        TextView memo = convertView.findViewById(R.id.memoView);

        ptName.setText(items.getPtName());
        memo.setText(items.getMemo());


            // A null coordinate is shown as "0"; a present one uses Double.toString, so 12.0
            // appears as "12.0".
            if(items.getX()== null){
            xView.setText("0");
        }else {
            xView.setText(items.getX().toString());
        }

        if(items.getY()== null){
            yView.setText("0");
        }else{
            yView.setText(items.getY().toString());
            }

        if(items.getZ()== null){
            zView.setText("0");
        }else{
            zView.setText(items.getZ().toString());
            }
            return convertView;  //set 값을 해준채로 return
    }
}
