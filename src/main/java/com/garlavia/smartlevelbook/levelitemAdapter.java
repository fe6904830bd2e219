/*
 * Backs an editable leveling table in which each levelitem row shows an item's number, BS, FS, IH,
 * GH and memo. add copies incoming items, with null readings replaced by 0.0, into
 * listViewItemList, which filteredItemList aliases, so every read and every watcher write hits the
 * same list. getView binds a row by setting holder.ref to the position before it sets the field
 * texts. It attaches text watchers only when it inflates a new view; a recycled view keeps its
 * watchers, and they follow holder.ref to whichever item is bound.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Editable rows. Typed BS, FS, IH and row 0's GH values are written straight back into the list
 * items.
 */
public class levelitemAdapter extends BaseAdapter{
    // Adapter에 추가된 데이터를 저장하기 위한 ArrayList
    public ArrayList<Levelitem> listViewItemList = new ArrayList<Levelitem>() ;
    /**
     * Same list object as listViewItemList, so watcher writes change the items that add stored.
     */
    private ArrayList<Levelitem> filteredItemList = listViewItemList;

    /**
     * Per-view cache kept as the view's tag, so the field views are looked up once, when a row is
     * inflated.
     */
    private class ViewHolder{
        TextView editTextNo;
        EditText editTextBs;
        EditText editTextFs;
        EditText editTextIh;
        EditText editTextGh;
        EditText editTextMemo;
        /**
         * Position the view is currently bound to; the watchers captured this holder and read ref
         * each time they fire, so after recycling they write to the new row's item.
         */
        int ref;
    }

    public String editBS;

    // levelitemAdapter의 생성자
    public levelitemAdapter () {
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
        return position ;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // "levelitem" Layout을 infalte하여 convertView 참조 획득

        final ViewHolder holder;
        // Recorded before view is replaced by a newly inflated one, so it still tells whether this
        // call made the view and must attach the watchers.
        final boolean newView = view == null;
        // This is the item's stored number, not its position; GH is enabled by it further down.
        int resid = filteredItemList.get(position).getNo(); //현재 항목의 번호
        Context ctx = parent.getContext();


        if(view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.levelitem, parent, false);
            holder.editTextNo = view.findViewById(R.id.noView);
            holder.editTextBs = view.findViewById(R.id.bsView);
            holder.editTextFs = view.findViewById(R.id.fsView);
            holder.editTextIh = view.findViewById(R.id.ihView);
            holder.editTextGh = view.findViewById(R.id.ghView);
            holder.editTextMemo = view.findViewById(R.id.memoView);
            view.setTag(holder);
            Log.d("아답터", "convertView == null");
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // Must happen before the setText calls below: on a recycled view those calls fire the
        // existing watchers, and with ref still at the old position they would write this row's
        // text into the previous row's item.
        holder.ref = position;

        EditText bsEditText = view.findViewById(R.id.bsView);

        // 데이터 Set(filteredItemList에서 현재 position에 위치한 데이터 참조 획득)
        final Levelitem listViewItem = filteredItemList.get(position);

            // These lookups return the same views the holder already stores for this view.
            TextView editTextNo = view.findViewById(R.id.noView);
            EditText editTextBs = view.findViewById(R.id.bsView);
            EditText editTextFs = view.findViewById(R.id.fsView);
            EditText editTextIh = view.findViewById(R.id.ihView);
            EditText editTextGh = view.findViewById(R.id.ghView);
            EditText editTextMemo = view.findViewById(R.id.memoView);

        //edittext 비활성화
        editTextIh.setEnabled(false);
        // Rows whose number is not 0 get GH disabled, set on every bind so a recycled view does
        // not keep another row's state. IH is disabled for every row, so it is shown but not typed.
        editTextGh.setEnabled(resid == 0); //번호가 0인 항목만 GH 입력 가능

        Log.d("아답터", "filteredItemList size:" + filteredItemList.size());
        Log.d("아답터", "filteredItemList no: " + filteredItemList.get(position).getNo());
        Log.d("아답터", "filteredItemList bs: " + filteredItemList.get(position).getBs());
        Log.d("아답터", "filteredItemList fs: " + filteredItemList.get(position).getFs());
        Log.d("아답터", "filteredItemList ih: " + filteredItemList.get(position).getIh());
        Log.d("아답터", "filteredItemList gh: " + filteredItemList.get(position).getGh());
        Log.d("아답터", "filteredItemList memo: " + filteredItemList.get(position).getMemo());
        Log.d("아답터", "filteredItemList position: " + position);
        Log.d("아답터", "listViewItem bs: " + listViewItem.getBs());
        Log.d("아답터", "holder.editTextBs: " + holder.editTextBs);

            //값 입력
                editTextNo.setText(Integer.toString(listViewItem.getNo()));

            // On a recycled view each setText fires that field's watcher, which parses the text
            // back into the same item; Double.toString output parses to the same value, e.g. 1.25
            // becomes "1.25" and then 1.25 again. On a new view the watchers are attached
            // afterwards, so this first bind writes nothing back.
            editTextBs.setText(Double.toString(listViewItem.getBs()));
            editTextFs.setText(Double.toString(listViewItem.getFs()));
            editTextIh.setText(Double.toString(listViewItem.getIh()));
            // This setText fires the GH watcher even on rows where GH is disabled, so GH writes
            // are not limited to typed input.
            editTextGh.setText(Double.toString(listViewItem.getGh()));
            editTextMemo.setText(listViewItem.getMemo());

        // Watchers read holder.ref when the text changes, so a view gets them once, when it is
        // made; a recycled view keeps its own instead of stacking more on every bind.
        if (newView) {
            //bs 리스너
            holder.editTextBs.addTextChangedListener(new TextWatcher() {
                // Runs after every change to the BS text, whether typed or set by getView, and
                // writes to the item at holder.ref.
                @Override
                public void afterTextChanged(Editable s) {
                    // Cleared text, or text that is not yet a number such as "-" alone, is stored
                    // as 0.0.
                    if(s.toString().isEmpty()) {
                        filteredItemList.get(holder.ref).setBs(0.0);  // 리스트 항목 수정함
                    }else {
                        try {
                            // For example, typing "1.234" stores 1.234 as the bound item's BS.
                            filteredItemList.get(holder.ref).setBs(Double.parseDouble(s.toString())); // 리스트 항목 수정함
                        } catch (NumberFormatException e) {
                            filteredItemList.get(holder.ref).setBs(0.0);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

            });

            //fs 리스너
            holder.editTextFs.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Same handling as BS: empty text stores 0.0, a number is stored as parsed,
                    // and unparsable text stores 0.0.
                    if(s.toString().isEmpty()) {
                        filteredItemList.get(holder.ref).setFs(0.0);  // 리스트 항목 수정함
                    }else {
                        try {
                            filteredItemList.get(holder.ref).setFs(Double.parseDouble(s.toString()));  // 리스트 항목 수정함
                        } catch (NumberFormatException e) {
                            filteredItemList.get(holder.ref).setFs(0.0);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
            //ih 리스너
            holder.editTextIh.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // IH is disabled in every row, so in this code its text changes only through
                    // getView's setText, whose Double.toString output parseDouble accepts.
                    if(s.toString().isEmpty()) {
                        filteredItemList.get(holder.ref).setIh(0.0);  // 리스트 항목 수정함
                    }else {
                        filteredItemList.get(holder.ref).setIh(Double.parseDouble(s.toString()));  // 리스트 항목 수정함
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
            //gh 리스너 (row 0 only, the one row where GH can be typed)
            holder.editTextGh.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Attached to every row's GH field, but it sees typed input only on rows
                    // numbered 0, where the field is enabled; elsewhere it fires only from
                    // getView's setText.
                    if(s.toString().isEmpty()) {
                        filteredItemList.get(holder.ref).setGh(0.0);  // 리스트 항목 수정함
                    }else {
                        try {
                            filteredItemList.get(holder.ref).setGh(Double.parseDouble(s.toString()));  // 리스트 항목 수정함
                        } catch (NumberFormatException e) {
                            filteredItemList.get(holder.ref).setGh(0.0);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
        }

            return view;

    }

    /**
     * Stores a new Levelitem rather than the argument, so later edits made through the watchers
     * change the copy and not the caller's object.
     */
    public void add(Levelitem item) {
        //값들을 0으로 셋팅
        Double bs = 0.0;
        Double fs = 0.0;
        Double ih = 0.0;
        Double gh = 0.0;
        String memo = "";
        // Built with placeholder values that the setters below overwrite; each null reading
        // becomes 0.0, so for items added here getView's unboxing always finds a value and a null
        // FS shows as "0.0".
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

        // Number and memo are copied unchanged; only the four readings get the null check.
        listViewItem.setNo(item.getNo());
        listViewItem.setBs(bs);
        listViewItem.setFs(fs);
        listViewItem.setIh(ih);
        listViewItem.setGh(gh);
        listViewItem.setMemo(item.getMemo());

        listViewItemList.add(listViewItem);
    }

}
