/*
 * Binds VolumeList points to rows of the volumelist layout, showing number, N, E and Z as text.
 * Passing 0 as the resource is harmless because getView always supplies its own layout, and it
 * reuses convertView when Android hands one back.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class VolumelistAdapter extends ArrayAdapter<VolumeList>{

    public VolumelistAdapter(Context context, ArrayList<VolumeList> volumeList){
        super(context, 0, volumeList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        VolumeList volumeList = getItem(position);

        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.volumelist,parent,false);
        }

        TextView no = convertView.findViewById(R.id.volumelistNo);
        TextView n = convertView.findViewById(R.id.volumelistN);
        TextView e = convertView.findViewById(R.id.volumelistE);
        TextView z = convertView.findViewById(R.id.volumelistZ);

        no.setText(String.valueOf(volumeList.getNo()));
        // Double.toString switches to E notation from 10^7 upward, so 10000000.0 shows as "1.0E7".
        n.setText(Double.toString(volumeList.getN()));
        e.setText(Double.toString(volumeList.getE()));
        z.setText(Double.toString(volumeList.getz()));

        return convertView;
    }
}
