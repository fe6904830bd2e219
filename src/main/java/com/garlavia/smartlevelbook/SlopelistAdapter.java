package com.garlavia.smartlevelbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Resource 0 is passed because getView inflates R.layout.slopelist itself.
 */
public class SlopelistAdapter extends ArrayAdapter<slopeList> {
    public SlopelistAdapter(Context context, ArrayList<slopeList> slopeArrayList) {
        super(context, 0, slopeArrayList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        slopeList slopeList = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.slopelist, parent, false);
        }

        TextView sListNo = convertView.findViewById(R.id.slopelistNo);
        TextView hdistSlope = convertView.findViewById(R.id.slopelistHdist);
        TextView sdistSlope = convertView.findViewById(R.id.slopelistSdist);
        TextView heightSlope = convertView.findViewById(R.id.slopelistHeight);
        TextView slopeSlope = convertView.findViewById(R.id.slopelistSlope);

        // Populate the data into the template view using the data object

        String no = String.valueOf(slopeList.no);

        sListNo.setText(no);
        // Values are shown as stored; SlopeActivity already truncated them to 3 decimals.
        hdistSlope.setText(Double.toString(slopeList.hDist)+" m");
        sdistSlope.setText(Double.toString(slopeList.sDist)+" m");
        heightSlope.setText(Double.toString(slopeList.height)+" m");
        slopeSlope.setText(Double.toString(slopeList.slope)+" %");


        // Return the completed view to render on screen
        return convertView;
    }
}
