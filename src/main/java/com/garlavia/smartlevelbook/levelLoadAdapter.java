/*
 * Shows leveling rows read-only in a list view. add copies each Levelitem into the adapter's list
 * with null BS, FS, IH and GH replaced by 0.0. getView inflates the levelloaditem layout and
 * writes the copy's number, readings and memo as text. getCount, getItem and getView all read
 * filteredItemList, which is the same list object that add appends to.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class levelLoadAdapter extends BaseAdapter{
    // Adapter에 추가된 데이터를 저장하기 위한 ArrayList
    public ArrayList<Levelitem> listViewItemList = new ArrayList<Levelitem>() ;
    /**
     * Starts as an alias of listViewItemList, not a copy, so entries appended by add are counted
     * and shown with no extra step.
     */
    private ArrayList<Levelitem> filteredItemList = listViewItemList;

    // levelLoadAdapter의 생성자
    public levelLoadAdapter () {
    }

    @Override
    public int getCount() {
        return filteredItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, not anything stored in the item.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // "levelloaditem" Layout을 infalte하여 convertView 참조 획득
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; the convertView passed in is not reused.
        convertView = inflater.inflate(R.layout.levelloaditem, parent, false);

        final Levelitem listViewItem = filteredItemList.get(position);

        TextView editTextNo = convertView.findViewById(R.id.noLoadView);
        TextView editTextBs = convertView.findViewById(R.id.bsLoadView);
        TextView editTextFs = convertView.findViewById(R.id.fsLoadView);
        TextView editTextIh = convertView.findViewById(R.id.ihLoadView);
        TextView editTextGh = convertView.findViewById(R.id.ghLoadView);
        TextView editTextMemo = convertView.findViewById(R.id.memoLoadView);


        //값 입력
        editTextNo.setText(Integer.toString(listViewItem.getNo()));
        // The readings are unboxed here; add has already replaced nulls with 0.0, so a row added
        // through add shows "0.0" for a missing reading.
        editTextBs.setText(Double.toString(listViewItem.getBs()));
        editTextFs.setText(Double.toString(listViewItem.getFs()));
        editTextIh.setText(Double.toString(listViewItem.getIh()));
        editTextGh.setText(Double.toString(listViewItem.getGh()));
        editTextMemo.setText(listViewItem.getMemo());


        return convertView;
    }

    /**
     * Builds a new Levelitem rather than storing the argument, so the caller's object itself is
     * not placed in the list.
     */
    public void add(Levelitem item) {
        //값들을 0으로 셋팅
        Double bs = 0.0;
        Double fs = 0.0;
        Double ih = 0.0;
        Double gh = 0.0;
        String memo = "";
        Levelitem listViewItem = new Levelitem(0, bs, fs, ih, gh, memo);

        //null 값은 0으로 대체
        if (item.getBs() == null) {
            bs = 0.0;
        } else {
            bs = item.getBs();
        }

        if (item.getFs() == null) {
            fs = 0.0;
        } else {
            fs = item.getFs();
        }

        if (item.getIh() == null) {
            ih = 0.0;
        } else {
            ih = item.getIh();
        }

        if (item.getGh() == null) {
            gh = 0.0;
        } else {
            gh = item.getGh();
        }

        listViewItem.setNo(item.getNo());
        listViewItem.setBs(bs);
        listViewItem.setFs(fs);
        listViewItem.setIh(ih);
        listViewItem.setGh(gh);
        listViewItem.setMemo(item.getMemo());

        listViewItemList.add(listViewItem);
    }

}
