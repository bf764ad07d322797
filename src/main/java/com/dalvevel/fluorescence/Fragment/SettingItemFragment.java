/*
 * Shows the stored item reference parameters in a fixed table of eight rows, one page at a time,
 * and lets the user select a row, add an item, edit the selected item, reset all items or set
 * extra units. onCreateView builds the rows once; initListData reloads listData from DBManager and
 * hands a page to updateTestResult, which fills rows from listData and blanks the rest. A row
 * click stores its ItemPara in selectItemPara, which the Edit button passes to selectItemForEdit
 * or selectItemForEditDC. Those dialogs write the form back into that same ItemPara object,
 * persist it with updateItemParas and reload the list. Per-lot K and B values travel as one string
 * of 'lot:K&B;' entries, written by saveKBValue and read by getKBStrFormSelectLot.
 */
package com.dalvevel.fluorescence.Fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.ItemPara;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.DoubleClick;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.ItemParaUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PageUtils;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingItemFragment extends Fragment {
    /**
     * Holds exactly row child views once setViewIncident has run; every page is drawn into these
     * same children by position, so row i always shows entry pageStart + i.
     */
    private TableLayout tableLayout;
    private TextView tvPage;
    private Button btnPrevious, btnNext;
    private ColorButton btnEdit, btnReset, btnCancel, btnAdd;
    /**
     * The whole list for the current guest type, not just one page; paging and row selection slice
     * it by the page offset, and reloads clear and refill it or replace it.
     */
    private List<ItemPara> listData = new ArrayList<>();
    /**
     * Paging state shared by navigation, row selection and drawing; its page size is set to row
     * before the first load, and the current page it holds decides which slice a row click maps
     * to.
     */
    private PageUtils pageUtils = new PageUtils();
    /**
     * Both the number of inflated table rows and the page size; with 8, page 3 covers list indexes
     * 16 to 23.
     */
    private int row = 8;
    /**
     * Item of the last clicked row, or null when the fragment was hidden or the clicked row had no
     * entry; the edit dialogs change this very object in place before saving it.
     */
    private ItemPara selectItemPara;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment.
     */
    public SettingItemFragment() {
    }

    /**
     * Inflates the layout, looks up the views, then builds rows and listeners; initView must run
     * first because setViewIncident uses those fields and also triggers the first data load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.item_setting_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing again returns to page 1, so any earlier page position is lost.
            initListData(1, false);
            // The row that was highlighted before hiding would otherwise stay coloured even though
            // selectItemPara no longer matches it.
            clearBackground();
        } else {
            // Dropping the selection means Edit does nothing until a row is clicked again after
            // the fragment is shown.
            selectItemPara = null;
        }
    }

    /**
     * Only looks up views; no listeners or data are set here.
     */
    private void initView(View view) {
        tableLayout = view.findViewById(R.id.tableLayout);
        tvPage = view.findViewById(R.id.tvPage);
        btnPrevious = view.findViewById(R.id.btnPrevious);
        btnNext = view.findViewById(R.id.btnNext);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnReset = view.findViewById(R.id.btnReset);
        btnCancel = view.findViewById(R.id.btnCancel);
    }

    /**
     * Inflates row table rows once and gives each a click handler bound to its position; the rows
     * are reused for every page, so the bound index is a position on the page and is turned into a
     * list entry only at click time.
     */
    private void setViewIncident() {
        for (int i = 0; i < row; i++) {
            // Final copy of the loop counter so the anonymous listener can capture it.
            final int index = i;
            // Inflated without a parent, then added to the table on the next line.
            View tableRow = LayoutInflater.from(getActivity()).inflate(R.layout.setting_item_fragment_item, null);
            tableLayout.addView(tableRow);
            tableRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing all rows first leaves just the clicked row highlighted.
                    clearBackground();
                    TextView tvItem = tableRow.findViewById(R.id.tvItem);
                    TextView tvItemCode = tableRow.findViewById(R.id.tvItemCode);
                    TextView etRange = tableRow.findViewById(R.id.etRange);
                    TextView etUnit = tableRow.findViewById(R.id.etUnit);
                    // Only four columns are coloured; the sample type column keeps its background.
                    tvItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    tvItemCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    etRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    etUnit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.selectRow));
                    // Can be null when the row is past the last entry, for example on a last page
                    // holding fewer than eight items.
                    selectItemPara = getSelectedItem(index);
                }
            });
        }
        // Page size must be known before initListData so page offsets and the page total use eight
        // rows.
        pageUtils.setPageSize(row);
        btnPrevious.setOnClickListener(listener);
        btnNext.setOnClickListener(listener);
        btnAdd.setOnClickListener(listener);
        btnEdit.setOnClickListener(listener);
        btnReset.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        // First load shows page 1 with newData false.
        initListData(1, false);
    }

    /**
     * 点击之前使所有行都背景都为白色
     */
    private void clearBackground() {
        // Walks every inflated row, not only the rows holding data, and resets the same four
        // columns the click handler colours.
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            View tableRow = tableLayout.getChildAt(i);
            TextView tvItem = tableRow.findViewById(R.id.tvItem);
            TextView tvItemCode = tableRow.findViewById(R.id.tvItemCode);
            TextView etRange = tableRow.findViewById(R.id.etRange);
            TextView etUnit = tableRow.findViewById(R.id.etUnit);
            tvItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvItemCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            etRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            etUnit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    private ItemPara getSelectedItem(int position) {
        // Start of the current page in listData; page 2 with size 8 gives 8.
        int index = (pageUtils.getPageNow() - 1) * pageUtils.getPageSize();
        List<ItemPara> subPageDataList = new ArrayList<>();
        // When the page ends before the list does, the slice is a full page; otherwise it runs to
        // the list end. Example: page 2, size 8, 11 entries: 16 is not below 11, so the slice is
        // indexes 8 to 10.
        if (pageUtils.getPageSize() + index < listData.size()) {
            subPageDataList = listData.subList(index, pageUtils.getPageSize() + index);
        } else {
            subPageDataList = listData.subList(index, listData.size());
        }
        // A row position beyond the slice returns null; in the example, positions 3 to 7 give
        // null.
        if ((position + 1) > subPageDataList.size()) {
            return null;
        } else {
            return subPageDataList.get(position);
        }
    }

    /**
     * 初始化数据
     *
     * @param pageNow 页码
     */
    private void initListData(int pageNow, boolean newData) {
        // Cleared and refilled in place, so the list object itself survives.
        listData.clear();
        // The guest key is 0 when the stored language equals this constant and 1 otherwise; it is
        // passed as a string because the query takes a string.
        int guest = Global.getInstance().getLanguage() == 27262977 ? 0 : 1;
        listData.addAll(DBManager.getInstance(getActivity()).queryItemPara(String.valueOf(guest)));
        Log.i("Test", "listDataSize:" + listData.size());
        // Total is set before the page number so any page checks made by pageUtils use the new
        // list size.
        pageUtils.setTotalSize(listData.size());
        pageUtils.setPageNow(pageNow);
        // The page label drawn by updateTestResult always reads pageUtils.getPageNow(), which is
        // the pageNow set just above.
        if (!newData) {
            updateTestResult(pageNow);
        } else {
            updateTestResult(pageUtils.getPageTotal());
        }
    }

    /**
     * 更新显示列表中的数据信息
     */
    private void updateTestResult(int pageNow) {
        //先清空
        clearBackground();
        // Example: page 2, size 8, 11 entries gives indexStart 8 and params 16, which is clamped
        // to 11, so entries 8, 9 and 10 fill rows 0, 1 and 2.
        int indexStart = (pageNow - 1) * pageUtils.getPageSize();
        int length = pageUtils.getPageSize();
        int params = indexStart + length;
        if (params > listData.size()) {
            params = listData.size();
        }
        for (int i = indexStart; i < params; i++) {
            // The row position is the list index minus the page start.
            View tableRow = tableLayout.getChildAt(i - indexStart);
            TextView tvItem = tableRow.findViewById(R.id.tvItem);
            TextView tvItemCode = tableRow.findViewById(R.id.tvItemCode);
            TextView tvSampleType = tableRow.findViewById(R.id.tvSampleType);
            TextView etRange = tableRow.findViewById(R.id.etRange);
            TextView etUnit = tableRow.findViewById(R.id.etUnit);
            tvItem.setText(listData.get(i).getName());
            tvItemCode.setText(listData.get(i).getCode());
            tvSampleType.setText(listData.get(i).getType());
            // How the range column is formed depends on the build: GS builds use the GS formatter
            // for items it recognises, other builds show min alone for DC and TuErQi items, then
            // the shared formatter for items it recognises, and otherwise min and max joined by '
            // - '.
            if (Global.getInstance().isGS()) {
                if (ItemParaUtil.isSpecificItemParaGS(listData.get(i).getName())) {
                    etRange.setText(ItemParaUtil.showItemParaRefGS(tableLayout.getContext(), listData.get(i)));
                } else {
                    // Example: min '3.5' and max '9' display as '3.5 - 9'.
                    etRange.setText(listData.get(i).getMin() + " - " + listData.get(i).getMax());
                }
            } else {
                if (PublicFuction.isDcSpecificItem(listData.get(i).getName()) || PublicFuction.isTuErQiSpecificItem(listData.get(i).getName())) {
                    // For these items the whole reference text sits in min, so max is not shown.
                    etRange.setText(listData.get(i).getMin());
                } else {
                    if (ItemParaUtil.isSpecificItemPara(listData.get(i).getName())) {
                        etRange.setText(ItemParaUtil.showItemParaRef(tableLayout.getContext(), listData.get(i)));
                    } else {
                        etRange.setText(listData.get(i).getMin() + " - " + listData.get(i).getMax());
                    }
                }
            }
            etUnit.setText(listData.get(i).getUnit());
        }
        // Rows past the last entry are blanked so a short last page does not keep text from the
        // page drawn before; in the example above rows 3 to 7 are cleared.
        if ((params - indexStart) < tableLayout.getChildCount()) {
            for (int i = params - indexStart; i < tableLayout.getChildCount(); i++) {
                View tableRow = tableLayout.getChildAt(i);
                TextView tvItem = tableRow.findViewById(R.id.tvItem);
                TextView tvItemCode = tableRow.findViewById(R.id.tvItemCode);
                TextView tvSampleType = tableRow.findViewById(R.id.tvSampleType);
                TextView etRange = tableRow.findViewById(R.id.etRange);
                TextView etUnit = tableRow.findViewById(R.id.etUnit);
                tvItem.setText("");
                tvItemCode.setText("");
                tvSampleType.setText("");
                etRange.setText("");
                etUnit.setText("");
            }
        }
        // The label reads the page held by pageUtils, not the pageNow argument; the two differ
        // only when initListData is called with newData true.
        tvPage.setText(pageUtils.getPageNow() + "/" + pageUtils.getPageTotal());
    }

    /**
     * 下一页
     */
    private void goNextPage() {
        // Advances only when isHasNext is true, so clicks on the last page do nothing; the page
        // number is stored before drawing so later row clicks map to the right slice.
        if (pageUtils.isHasNext()) {
            pageUtils.setPageNow(pageUtils.getPageNow() + 1);
            updateTestResult(pageUtils.getPageNow());
        }
    }

    /**
     * 上一页
     */
    private void goPrevPage() {
        // Steps back only when isHasPrev is true, keeping the stored page and the drawn rows in
        // step.
        if (pageUtils.isHasPrev()) {
            pageUtils.setPageNow(pageUtils.getPageNow() - 1);
            updateTestResult(pageUtils.getPageNow());
        }
    }

    /**
     * 初始化参考值——恢复
     */
    private void resetItemParameters() {
        // Asks for confirmation first; only on OK are the stored items reset, the view set to page
        // 1 and reloaded, and a success dialog shown with no listener. Cancel leaves everything as
        // it was.
        MyDialog.show(getActivity(), getString(R.string.sureReset), new MyDialogInterface() {

            @Override
            public void okListener() {
                DBManager.getInstance(getActivity()).reSetItemParas();
                // Page 1 is stored here and then passed to initListData, which stores it again.
                pageUtils.setPageNow(1);
                initListData(pageUtils.getPageNow(), false);
                MyDialog.show(getActivity(), getString(R.string.resetSuccess), null);
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    /**
     * 添加参考值
     */
    private void addItemParameters() {
        // Opens a blank dialog for a new item; the dialog is shown before its window gets the
        // custom content view, and the cleared window flags let the soft keyboard appear for the
        // EditTexts in that custom view.
        View view = View.inflate(getActivity(), R.layout.itemparameters_add_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The keyboard starts hidden and the window resizes when it opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Asks for sensor landscape while the dialog is up, and a width of 490 pixels.
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        lp.width = 490;
        dialogWindow.setAttributes(lp);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnDialogCancel = view.findViewById(R.id.btnCancel);
        EditText etItems = view.findViewById(R.id.etItem);
        EditText etCodes = view.findViewById(R.id.etCode);
        EditText etMins = view.findViewById(R.id.etRangeMin);
        EditText etMaxs = view.findViewById(R.id.etRangeMax);
        EditText etUnit = view.findViewById(R.id.etUnit);
        EditText etK = view.findViewById(R.id.etK);
        EditText etB = view.findViewById(R.id.etB);

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Item, code, min, max and unit must all be non-empty; K and B may be left empty
                // and are stored trimmed.
                if (TextUtils.isEmpty(etItems.getText()) || TextUtils.isEmpty(etCodes.getText())
                        || TextUtils.isEmpty(etMins.getText()) || TextUtils.isEmpty(etMaxs.getText())
                        || TextUtils.isEmpty(etUnit.getText())) {
                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                } else {
                    // A minimum or maximum that is not a number is refused like a minimum that
                    // is not below the maximum.
                    boolean wrongRange;
                    try {
                        // A minimum not strictly below the maximum is refused: 3 and 5 pass, 5 and
                        // 5 or 6 and 2 do not, and 'abc' fails to parse and is refused too.
                        wrongRange = Double.parseDouble(etMins.getText().toString()) >= Double.parseDouble(etMaxs.getText().toString());
                    } catch (NumberFormatException e) {
                        wrongRange = true;
                    }
                    if (wrongRange) {
                        MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                    } else {
                        // The item type from PublicFuction.getItemType is both stored with the new
                        // item and used for the query that refreshes the list.
                        String currItemType = PublicFuction.getItemType();
                        // Item, code, min, max and unit are passed untrimmed while K and B are
                        // trimmed.
                        DBManager.getInstance(getActivity()).addItemParas(etItems.getText().toString(), etCodes.getText().toString(), currItemType, etMins.getText().toString(), etMaxs.getText().toString(), etUnit.getText().toString(), etK.getText().toString().trim(), etB.getText().toString().trim());
                        // listData is replaced by the query result rather than cleared and
                        // refilled.
                        listData = DBManager.getInstance(getActivity()).queryItemPara(currItemType);
                        pageUtils.setTotalSize(listData.size());
                        // Total is updated before moving to the page whose number equals the page
                        // total, then that page is drawn.
                        pageUtils.setPageNow(pageUtils.getPageTotal());
                        updateTestResult(pageUtils.getPageNow());
                        ToastUtils.show(getActivity(), getString(R.string.addSuccess));
                        // The dialog closes only after a successful add; refused input leaves it
                        // open for correction.
                        dialog.dismiss();
                    }
                }
            }
        });

        btnDialogCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without saving changes nothing in the list.
                super.onClick(v);
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens the full edit dialog for an item, fills it from the item, and on confirm validates the
     * fields, writes them back into the same ItemPara and persists it. Items with grouped
     * reference ranges keep a main 'a-b' range in min and several ';'-separated 'x-y' ranges in
     * max; other items keep plain min and max. A lot section lets K and B be held per lot instead
     * of once for all lots.
     */
    private void selectItemForEdit(ItemPara selectedItemPara) {
        View view = View.inflate(getActivity(), R.layout.itemparameters_add_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Wider than the add dialog at 900 pixels, with the same layout plus the revise section
        // made visible below.
        lp.width = 900;
        dialogWindow.setAttributes(lp);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnDialogCancel = view.findViewById(R.id.btnCancel);
        EditText etItems = view.findViewById(R.id.etItem);
        EditText etCodes = view.findViewById(R.id.etCode);
        EditText etMins = view.findViewById(R.id.etRangeMin);
        EditText etMaxs = view.findViewById(R.id.etRangeMax);
        EditText etUnit = view.findViewById(R.id.etUnit);
        EditText etK = view.findViewById(R.id.etK);
        EditText etB = view.findViewById(R.id.etB);
        ColorButton btnUnit = view.findViewById(R.id.btnUnit);

        LinearLayout reviseLayout = view.findViewById(R.id.reviseLayout);
        TextView tvAgeRange1 = view.findViewById(R.id.tvMale);
        TextView tvAgeRange2 = view.findViewById(R.id.tvFemale);
        TextView tvRef1 = view.findViewById(R.id.tvLabel11);
        LinearLayout layout1 = view.findViewById(R.id.layout1);
        LinearLayout layout11 = view.findViewById(R.id.layout11);
        LinearLayout layout2 = view.findViewById(R.id.layout2);
        LinearLayout layout3 = view.findViewById(R.id.layout3);
        LinearLayout layout4 = view.findViewById(R.id.layout4);
        TextView etRefMin1 = view.findViewById(R.id.tvRef1);
        TextView etRefMax1 = view.findViewById(R.id.tvFemale2);
        TextView etRefMin11 = view.findViewById(R.id.tvLabel21);
        TextView etRefMax11 = view.findViewById(R.id.tvFemale3);
        TextView etRefMin2 = view.findViewById(R.id.tvLabel31);
        TextView etRefMax2 = view.findViewById(R.id.tvFemale4);
        CheckBox cbSelectAll = view.findViewById(R.id.cbSelectAll);
        TextView tvAllItem = view.findViewById(R.id.tvAllItem);
        TextView tvBatchNo = view.findViewById(R.id.tvBatchNo);
        RelativeLayout rlBatch = view.findViewById(R.id.rlBatch);
        Spinner spBatchNo = view.findViewById(R.id.spBatchNo);
        ColorButton btnSave = view.findViewById(R.id.btnSave);

        EditText etRefmin1 = view.findViewById(R.id.etRangeMin1);
        EditText etRefmax1 = view.findViewById(R.id.etRangeMax1);
        EditText etRefmin11 = view.findViewById(R.id.etRangeMin11);
        EditText etRefmax11 = view.findViewById(R.id.etRangeMax11);
        EditText etRefmin2 = view.findViewById(R.id.etRangeMin2);
        EditText etRefmax2 = view.findViewById(R.id.etRangeMax2);
        EditText etRefmin21 = view.findViewById(R.id.etRangeMin21);
        EditText etRefmax21 = view.findViewById(R.id.etRangeMax21);
        EditText etRefmin3 = view.findViewById(R.id.etRangeMin3);
        EditText etRefmax3 = view.findViewById(R.id.etRangeMax3);
        EditText etRefmin31 = view.findViewById(R.id.etRangeMin31);
        EditText etRefmax31 = view.findViewById(R.id.etRangeMax31);
        EditText etRefmin4 = view.findViewById(R.id.etRangeMin4);
        EditText etRefmax4 = view.findViewById(R.id.etRangeMax4);
        // The all-items checkbox and its label are shown only in the edit dialogs.
        cbSelectAll.setVisibility(View.VISIBLE);
        tvAllItem.setVisibility(View.VISIBLE);

        String oriTemplate = selectedItemPara.getOriTemplate();
        // Per-lot K/B string taken from holder1, held in a one-element array so the listeners
        // below can replace it; it starts as empty when holder1 is empty.
        final String[] lotNoSb = TextUtils.isEmpty(selectedItemPara.getHolder1()) ? new String[]{""} : new String[]{selectedItemPara.getHolder1()};
        // oriTemplate '-1' means K and B are stored per lot, so the all-items box starts
        // unchecked; any other value, including empty or null, starts it checked.
        if (!TextUtils.isEmpty(oriTemplate) && oriTemplate.equals("-1")) {
            //显示批号
            Log.e("F200", "oriTemplate = -1");
            cbSelectAll.setChecked(false);
        } else {
            Log.e("F200", "oriTemplate = " + TextUtils.isEmpty(oriTemplate));
            //全项
            cbSelectAll.setChecked(true);
        }
        // Lot numbers come from the barcodes stored for this item name; barcodes whose lot number
        // is empty are skipped.
        List<String> barCodelist = DBManager.getInstance(view.getContext()).getBarCodeForItemName(selectedItemPara.getName());
        // With no barcodes the checkbox is disabled and all lot controls hidden, whatever
        // oriTemplate said, so per-lot editing cannot be chosen.
        if (barCodelist == null || barCodelist.size() == 0) {
            //显示全项
            cbSelectAll.setEnabled(false);
            tvBatchNo.setVisibility(View.GONE);
            rlBatch.setVisibility(View.GONE);
            spBatchNo.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        } else {
            List<String> lotNoList = new ArrayList<>();
            for (String barCode : barCodelist) {
                String lotNo = DBManager.getInstance(view.getContext()).getLotNoForBarcode(barCode);
                if (!TextUtils.isEmpty(lotNo)) {
                    lotNoList.add(lotNo);
                }
            }
            // Barcodes that all have empty lot numbers are handled the same as having no barcodes.
            if (lotNoList.size() == 0) {
                //显示全项
                cbSelectAll.setEnabled(false);
                tvBatchNo.setVisibility(View.GONE);
                rlBatch.setVisibility(View.GONE);
                spBatchNo.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            } else {
                //显示批号
                cbSelectAll.setEnabled(true);
                // The spinner lists lot numbers in barcode order, and a lot appears once per
                // barcode that carries it.
                spBatchNo.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, lotNoList));
                // Lot controls start visible only for an item saved in per-lot mode; otherwise
                // unchecking the box shows them through the listener below.
                if (!cbSelectAll.isChecked()) {
                    tvBatchNo.setVisibility(View.VISIBLE);
                    rlBatch.setVisibility(View.VISIBLE);
                    spBatchNo.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                }
            }
        }


        // Attached after the initial setChecked, so setting the starting state does not fire it;
        // unchecking shows the lot controls and checking hides them.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvBatchNo.setVisibility(View.GONE);
                    rlBatch.setVisibility(View.GONE);
                    spBatchNo.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                } else {
                    tvBatchNo.setVisibility(View.VISIBLE);
                    rlBatch.setVisibility(View.VISIBLE);
                    spBatchNo.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picking a lot loads its K and B from lotNoSb into the K and B fields, or empties both
        // when the lot has no entry. Example: lotNoSb 'A1:1.2&0.3;B2:1&0;' and lot 'B2' give K '1'
        // and B '0'.
        spBatchNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectLot = (String) adapterView.getSelectedItem();//选中的批号
                try {
                    String KBStr = getKBStrFormSelectLot(lotNoSb[0], selectLot);
                    Log.e("F200", "KBStr = " + KBStr);
                    // An entry such as '5&' splits into one element, so reading the second throws;
                    // the empty catch then leaves B as it was.
                    if (!TextUtils.isEmpty(KBStr) && KBStr.contains("&")) {
                        String[] kbs = KBStr.split("&");
                        etK.setText(kbs[0]);
                        etB.setText(kbs[1]);
                    } else {
                        etK.setText("");
                        etB.setText("");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The unit button is hidden when soft type is 2 and guest type is 1; item rules further
        // down may hide it again.
        if (Global.getInstance().getSoftType() == 2 && Global.getInstance().getGuestType() == 1) {
            btnUnit.setVisibility(View.GONE);
        } else {
            btnUnit.setVisibility(View.VISIBLE);
        }
        reviseLayout.setVisibility(View.VISIBLE);
        // Name and code are shown but cannot be changed; the confirm checks later test these
        // fields to pick the item rules.
        etItems.setEnabled(false);
        etCodes.setEnabled(false);

        // PROG, compared ignoring case: min holds 'a-b' for the main fields and max holds seven
        // ';'-separated 'x-y' ranges, filled in order into seven reference pairs. Example: max
        // '1-2;3-4;5-6;7-8;9-10;11-12;13-14' puts 1 and 2 in the first pair and 13 and 14 in the
        // last.
        if (selectedItemPara.getName().equalsIgnoreCase("PROG")) {
            tvAgeRange1.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);

            tvAgeRange1.setText(R.string.male);
            tvAgeRange2.setText(R.string.female);
            tvAgeRange2.append("\t");
            tvAgeRange2.append(getString(R.string.ovulatoryPhase));
            tvRef1.setText(R.string.ovulationPhase);
            etRefMax1.setText("\t\t\t\t");
            etRefMax1.append(getString(R.string.lutealPhase));
            etRefMin11.setText(R.string.postmenopause);
            etRefMax11.setText("\t\t\t");
            etRefMax11.append(getString(R.string.earlyPregnancy));
            etRefMin2.setText(R.string.midPregnancy);
            etRefMax2.setText("\t\t\t");
            etRefMax2.append(getString(R.string.latePregnancy));

            // If a string is shorter or lacks a '-', the error is logged and fields filled before
            // it keep their new text while later fields stay empty.
            try {
                String[] oriref = selectedItemPara.getMin().split("-");
                etMins.setText(oriref[0]);
                etMaxs.setText(oriref[1]);
                String[] allrefs = selectedItemPara.getMax().split(";");
                String[] ref1 = allrefs[0].split("-");
                String[] ref1_1 = allrefs[1].split("-");
                String[] ref2 = allrefs[2].split("-");
                String[] ref3 = allrefs[3].split("-");
                String[] ref4 = allrefs[4].split("-");
                String[] ref5 = allrefs[5].split("-");
                String[] ref6 = allrefs[6].split("-");
                etRefmin1.setText(ref1[0]);
                etRefmax1.setText(ref1[1]);
                etRefmin11.setText(ref1_1[0]);
                etRefmax11.setText(ref1_1[1]);
                etRefmin2.setText(ref2[0]);
                etRefmax2.setText(ref2[1]);
                etRefmin21.setText(ref3[0]);
                etRefmax21.setText(ref3[1]);
                etRefmin3.setText(ref4[0]);
                etRefmax3.setText(ref4[1]);
                etRefmin31.setText(ref5[0]);
                etRefmax31.setText(ref5[1]);
                etRefmin4.setText(ref6[0]);
                etRefmax4.setText(ref6[1]);
            } catch (Exception e) {
                Log.e("F200", "解析出错 = " + e.getMessage());
            }
        } else if (selectedItemPara.getName().equals("PRL")) {
            tvAgeRange1.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            layout11.setVisibility(View.GONE);
            etRefMin1.setVisibility(View.INVISIBLE);
            tvAgeRange1.setText(tvAgeRange1.getResources().getString(R.string.male));
            tvAgeRange2.setText(tvAgeRange2.getResources().getString(R.string.female3));
            try {
                String[] oriref = selectedItemPara.getMin().split("-");
                String[] ref1 = selectedItemPara.getMax().split("-");
                etMins.setText(oriref[0]);
                etMaxs.setText(oriref[1]);
                etRefmin1.setText(ref1[0]);
                etRefmax1.setText(ref1[1]);
            } catch (Exception e) {
                Log.e("F200", "解析出错 = " + e.getMessage());
            }

        } else if (selectedItemPara.getName().equals("LH")) {
            tvAgeRange1.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);

            tvAgeRange1.setText(R.string.male);
            tvAgeRange2.setText(R.string.female);
            tvAgeRange2.append("\t");
            tvAgeRange2.append(getString(R.string.ovulatoryPhase));
            tvRef1.setText(R.string.ovulationPhase);
            etRefMax1.setText("\t\t\t\t");
            etRefMax1.append(getString(R.string.lutealPhase));
            etRefMin11.setText(R.string.menopause);
            try {
                String[] oriref = selectedItemPara.getMin().split("-");
                etMins.setText(oriref[0]);
                etMaxs.setText(oriref[1]);
                String[] allref = selectedItemPara.getMax().split(";");
                String[] ref1 = allref[0].split("-");
                String[] ref2 = allref[1].split("-");
                String[] ref3 = allref[2].split("-");
                String[] ref4 = allref[3].split("-");
                etRefmin1.setText(ref1[0]);
                etRefmax1.setText(ref1[1]);
                etRefmin11.setText(ref2[0]);
                etRefmax11.setText(ref2[1]);
                etRefmin2.setText(ref3[0]);
                etRefmax2.setText(ref3[1]);
                etRefmin21.setText(ref4[0]);
                etRefmax21.setText(ref4[1]);
            } catch (Exception e) {
                Log.e("F200", "解析出错 = " + e.getMessage());
            }

        }

        // Runs after the block above, so in GS builds it can override labels and fields; for LH
        // and PROG it only hides the unit button, their fields being filled already.
        boolean isGS = Global.getInstance().isGS();
        if (isGS) {
            if (selectedItemPara.getName().equals("FERR") || selectedItemPara.getName().equals("FSH") || selectedItemPara.getName().equals("NT-proBNP")
                    || selectedItemPara.getName().equals("TES") || selectedItemPara.getName().equals("LH")
                    || selectedItemPara.getName().equalsIgnoreCase("Prog")) {
                btnUnit.setVisibility(View.GONE);
                // FERR: min and max are each 'x-y'; these splits are not in a try block, so both
                // values must contain a '-' for the dialog to open.
                if (selectedItemPara.getName().equals("FERR")) {
                    tvAgeRange1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    layout11.setVisibility(View.GONE);
                    etRefMin1.setVisibility(View.INVISIBLE);

                    tvAgeRange1.setText(tvAgeRange1.getResources().getString(R.string.male));
                    tvAgeRange2.setText(tvAgeRange2.getResources().getString(R.string.female));
                    String[] minref = selectedItemPara.getMin().split("-");
                    String[] ref1 = selectedItemPara.getMax().split("-");
                    etMins.setText(minref[0]);
                    etMaxs.setText(minref[1]);
                    etRefmin1.setText(ref1[0]);
                    etRefmax1.setText(ref1[1]);
                } else if (selectedItemPara.getName().equals("FSH")) {
                    tvAgeRange1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                    tvAgeRange1.setText(R.string.male);
                    tvAgeRange2.setText(R.string.female);
                    tvAgeRange2.append("\t");
                    tvAgeRange2.append(getString(R.string.ovulatoryPhase));
                    tvRef1.setText(R.string.ovulationPhase);
                    etRefMax1.setText("\t\t\t\t");
                    etRefMax1.append(getString(R.string.lutealPhase));
                    etRefMin11.setText(R.string.menopause);

                    String[] minref = selectedItemPara.getMin().split("-");
                    etMins.setText(minref[0]);
                    etMaxs.setText(minref[1]);
                    String[] allref = selectedItemPara.getMax().split(";");
                    String[] ref1 = allref[0].split("-");
                    String[] ref2 = allref[1].split("-");
                    String[] ref3 = allref[2].split("-");
                    // substring(1) drops the first character, which the confirm handler writes as
                    // '>'.
                    String youngfemale = allref[3].substring(1);
                    etRefmin1.setText(ref1[0]);
                    etRefmax1.setText(ref1[1]);
                    etRefmin11.setText(ref2[0]);
                    etRefmax11.setText(ref2[1]);
                    etRefmin2.setText(ref3[0]);
                    etRefmax2.setText(ref3[1]);
                    etRefmin21.setText(youngfemale);
                    etRefmax21.setEnabled(false);
                    etRefmax21.setText("");
                } else if (selectedItemPara.getName().equals("TES")) {
                    tvAgeRange1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    layout11.setVisibility(View.INVISIBLE);

                    tvAgeRange1.setText(R.string.male4);
                    tvAgeRange2.setText("\t\t\t\t");
                    tvAgeRange2.append(getString(R.string.female4));
                    etRefMax1.setText("\t\t\t\t");
                    etRefMax1.append(getString(R.string.maleChild));
                    etRefMin11.setText(R.string.femaleChild);
                    String[] minref = selectedItemPara.getMin().split("-");
                    etMins.setText(minref[0]);
                    etMaxs.setText(minref[1]);
                    String[] allref = selectedItemPara.getMax().split(";");
                    String[] maleref = allref[0].split("-");
                    String femaleref = allref[1].substring(1);
                    String childref = allref[2].substring(1);
                    etRefmin1.setText(maleref[0]);
                    etRefmax1.setText(maleref[1]);
                    etRefmin2.setText("");
                    etRefmin2.setEnabled(false);
                    etRefmax2.setText(femaleref);
                    etRefmin21.setText("");
                    etRefmin21.setEnabled(false);
                    etRefmax21.setText(childref);
                } else if (selectedItemPara.getName().equals("NT-proBNP")) {
                    tvAgeRange1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    layout4.setVisibility(View.GONE);
                    layout11.setVisibility(View.INVISIBLE);
                    tvAgeRange1.setText(R.string.year74);
                    tvAgeRange2.setText("\t\t\t\t\t\t\t");
                    tvAgeRange2.append(getString(R.string.year75));
                    String[] minref = selectedItemPara.getMin().split("-");
                    String[] maxRef = selectedItemPara.getMax().split("-");
                    etMins.setText(minref[0]);
                    etMaxs.setText(minref[1]);
                    etRefmin1.setText(maxRef[0]);
                    etRefmax1.setText(maxRef[1]);
                }
            } else if (!selectedItemPara.getName().equals("LH") && !selectedItemPara.getName().equals("PRL")
                    && !selectedItemPara.getName().equalsIgnoreCase("PROG")) {
                btnUnit.setVisibility(View.VISIBLE);
                etMins.setText(selectedItemPara.getMin());
                etMaxs.setText(selectedItemPara.getMax());
            }
        } else {
            // Outside GS builds the unit button is hidden for LH and for PROG ignoring case,
            // whatever was set earlier.
            if (selectedItemPara.getName().equals("LH") || selectedItemPara.getName().equalsIgnoreCase("Prog")) {
                btnUnit.setVisibility(View.GONE);
            }
            // FERR here uses the same 'x-y' min and max shape as in GS builds, again outside any
            // try block.
            if (selectedItemPara.getName().equals("FERR")) {
                tvAgeRange1.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout11.setVisibility(View.GONE);
                etRefMin1.setVisibility(View.INVISIBLE);

                tvAgeRange1.setText(tvAgeRange1.getResources().getString(R.string.male));
                tvAgeRange2.setText(tvAgeRange2.getResources().getString(R.string.female));
                String[] minref = selectedItemPara.getMin().split("-");
                String[] ref1 = selectedItemPara.getMax().split("-");
                etMins.setText(minref[0]);
                etMaxs.setText(minref[1]);
                etRefmin1.setText(ref1[0]);
                etRefmax1.setText(ref1[1]);
            } else if (selectedItemPara.getName().equals("ASO")) {
                tvAgeRange1.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout11.setVisibility(View.GONE);
                etRefMin1.setVisibility(View.INVISIBLE);

                tvAgeRange1.setText(tvAgeRange1.getResources().getString(R.string.year1860));
                tvAgeRange2.setText(tvAgeRange2.getResources().getString(R.string.year18));
                String[] minref = selectedItemPara.getMin().split("-");
                String[] ref1 = selectedItemPara.getMax().split("-");
                etMins.setText(minref[0]);
                etMaxs.setText(minref[1]);
                etRefmin1.setText(ref1[0]);
                etRefmax1.setText(ref1[1]);
            } else if (selectedItemPara.getName().equals("GDF-15")) {
                tvAgeRange1.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                layout11.setVisibility(View.VISIBLE);
                tvAgeRange1.setText(tvAgeRange1.getResources().getString(R.string.year40));
                tvAgeRange2.setText(tvAgeRange2.getResources().getString(R.string.year4070));
                tvRef1.setText(tvRef1.getResources().getString(R.string.year70));
                String[] minref = selectedItemPara.getMin().split("-");
                String[] allref = selectedItemPara.getMax().split(";");
                String[] ref1 = allref[0].split("-");
                String[] ref2 = allref[1].split("-");
                etMins.setText(minref[0]);
                etMaxs.setText(minref[1]);
                etRefmin1.setText(ref1[0]);
                etRefmax1.setText(ref1[1]);
                etRefmin11.setText(ref2[0]);
                etRefmax11.setText(ref2[1]);
            } else if (selectedItemPara.getName().equals("AMH")) {
                if (PublicFuction.isYRRY()) {
                    tvAgeRange1.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.VISIBLE);
                    layout11.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.VISIBLE);
                    tvAgeRange1.setText(tvAgeRange1.getResources().getString(R.string.male));
                    tvAgeRange2.setText(tvAgeRange2.getResources().getString(R.string.female1) + tvAgeRange2.getResources().getString(R.string.year1824));
                    tvRef1.setText(tvRef1.getResources().getString(R.string.year2529));

                    String[] minref = selectedItemPara.getMin().split("-");
                    String[] allref = selectedItemPara.getMax().split(";");
                    String[] ref1 = allref[0].split("-");
                    String[] ref2 = allref[1].split("-");
                    String[] ref3 = allref[2].split("-");
                    String[] ref4 = allref[3].split("-");
                    String[] ref5 = allref[4].split("-");
                    String[] ref6 = allref[5].split("-");
                    etMins.setText(minref[0]);
                    etMaxs.setText(minref[1]);
                    etRefmin1.setText(ref1[0]);
                    etRefmax1.setText(ref1[1]);
                    etRefmin11.setText(ref2[0]);
                    etRefmax11.setText(ref2[1]);
                    etRefmin2.setText(ref3[0]);
                    etRefmax2.setText(ref3[1]);
                    etRefmin21.setText(ref4[0]);
                    etRefmax21.setText(ref4[1]);
                    etRefmin3.setText(ref5[0]);
                    etRefmax3.setText(ref5[1]);
                    etRefmin31.setText(ref6[0]);
                    etRefmax31.setText(ref6[1]);
                } else {
                    etMins.setText(selectedItemPara.getMin());
                    etMaxs.setText(selectedItemPara.getMax());
                }

            } else if (!selectedItemPara.getName().equals("LH") && !selectedItemPara.getName().equals("PRL")
                    && !selectedItemPara.getName().equalsIgnoreCase("PROG")) {
                etMins.setText(selectedItemPara.getMin());
                etMaxs.setText(selectedItemPara.getMax());
            }
        }

        // These common fields are filled for every item after the item-specific blocks, so they
        // never depend on which branch ran.
        String name = selectedItemPara.getName();
        etItems.setText(name);
        String code = selectedItemPara.getCode();
        etCodes.setText(code);
        String unit = selectedItemPara.getUnit();
        etUnit.setText(unit);

        String k = selectedItemPara.getK();
        etK.setText(k);
        String b = selectedItemPara.getB();
        etB.setText(b);

        // Stores the current K and B fields for the chosen lot into lotNoSb only; the database
        // changes when the dialog is confirmed in per-lot mode, which writes lotNoSb to holder1.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectLot = (String) spBatchNo.getSelectedItem();
                lotNoSb[0] = saveKBValue(etK.getText().toString().trim(), etB.getText().toString().trim(), selectLot, lotNoSb[0]);
                ToastUtils.show(view.getContext(), getString(R.string.addSuccess));
            }
        });

        // The unit dialog changes this same ItemPara in memory; those values reach the database
        // only when this edit dialog is confirmed.
        btnUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeUnit(selectedItemPara);
            }
        });

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Any number that fails to parse in the checks below lands in the catch at the end
                // and shows the wrong-data dialog without saving.
                try {
                if (TextUtils.isEmpty(etItems.getText()) || TextUtils.isEmpty(etCodes.getText())
                        || TextUtils.isEmpty(etMins.getText()) || TextUtils.isEmpty(etMaxs.getText())
                        || TextUtils.isEmpty(etUnit.getText())) {
                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                } else {
                    // The main min must be strictly below the main max for every item.
                    if (Double.parseDouble(etMins.getText().toString()) >= Double.parseDouble(etMaxs.getText().toString())) {
                        MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                    } else {
                        // PRL needs the first reference pair filled and ordered, and stores it in
                        // max in the form returned by getSpecificItemParaMin.
                        if (etItems.getText().toString().equals("PRL")) {
                            if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())) {
                                ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                return;
                            }
                            if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())) {
                                MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                return;
                            }
                            String refAll = ItemParaUtil.getSpecificItemParaMin(etRefmin1.getText().toString().trim(), etRefmax1.getText().toString().trim());
                            selectedItemPara.setMax(refAll);
                        }
                        // LH needs four filled, ordered pairs, joined as 'a-b;c-d;e-f;g-h' into
                        // max, for example '1-2;3-4;5-6;7-8'.
                        if (etItems.getText().toString().equals("LH")) {
                            if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())
                                    || TextUtils.isEmpty(etRefmin11.getText()) || TextUtils.isEmpty(etRefmax11.getText())
                                    || TextUtils.isEmpty(etRefmin2.getText()) || TextUtils.isEmpty(etRefmax2.getText())
                                    || TextUtils.isEmpty(etRefmin21.getText()) || TextUtils.isEmpty(etRefmax21.getText())) {
                                ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                return;
                            }
                            if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())
                                    || Double.parseDouble(etRefmin11.getText().toString()) >= Double.parseDouble(etRefmax11.getText().toString())
                                    || Double.parseDouble(etRefmin2.getText().toString()) >= Double.parseDouble(etRefmax2.getText().toString())
                                    || Double.parseDouble(etRefmin21.getText().toString()) >= Double.parseDouble(etRefmax21.getText().toString())) {
                                MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                return;
                            }
                            String refAll = etRefmin1.getText().toString().trim() + "-" + etRefmax1.getText().toString().trim()
                                    + ";" + etRefmin11.getText().toString().trim() + "-" + etRefmax11.getText().toString().trim()
                                    + ";" + etRefmin2.getText().toString().trim() + "-" + etRefmax2.getText().toString().trim()
                                    + ";" + etRefmin21.getText().toString().trim() + "-" + etRefmax21.getText().toString().trim();
                            selectedItemPara.setMax(refAll);
                        }
                        // PROG, ignoring case, needs seven filled, ordered pairs, joined in the
                        // same ';'-separated 'x-y' form the opening code reads.
                        if (etItems.getText().toString().equalsIgnoreCase("PROG")) {
                            if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())
                                    || TextUtils.isEmpty(etRefmin11.getText()) || TextUtils.isEmpty(etRefmax11.getText())
                                    || TextUtils.isEmpty(etRefmin2.getText()) || TextUtils.isEmpty(etRefmax2.getText())
                                    || TextUtils.isEmpty(etRefmin21.getText()) || TextUtils.isEmpty(etRefmax21.getText())
                                    || TextUtils.isEmpty(etRefmin3.getText()) || TextUtils.isEmpty(etRefmax3.getText())
                                    || TextUtils.isEmpty(etRefmin31.getText()) || TextUtils.isEmpty(etRefmax31.getText())
                                    || TextUtils.isEmpty(etRefmin4.getText()) || TextUtils.isEmpty(etRefmax4.getText())) {
                                ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                return;
                            }
                            if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())
                                    || Double.parseDouble(etRefmin11.getText().toString()) >= Double.parseDouble(etRefmax11.getText().toString())
                                    || Double.parseDouble(etRefmin2.getText().toString()) >= Double.parseDouble(etRefmax2.getText().toString())
                                    || Double.parseDouble(etRefmin21.getText().toString()) >= Double.parseDouble(etRefmax21.getText().toString())
                                    || Double.parseDouble(etRefmin3.getText().toString()) >= Double.parseDouble(etRefmax3.getText().toString())
                                    || Double.parseDouble(etRefmin31.getText().toString()) >= Double.parseDouble(etRefmax31.getText().toString())
                                    || Double.parseDouble(etRefmin4.getText().toString()) >= Double.parseDouble(etRefmax4.getText().toString())) {
                                MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                return;
                            }
                            String refAll = etRefmin1.getText().toString().trim() + "-" + etRefmax1.getText().toString().trim()
                                    + ";" + etRefmin11.getText().toString().trim() + "-" + etRefmax11.getText().toString().trim()
                                    + ";" + etRefmin2.getText().toString().trim() + "-" + etRefmax2.getText().toString().trim()
                                    + ";" + etRefmin21.getText().toString().trim() + "-" + etRefmax21.getText().toString().trim()
                                    + ";" + etRefmin3.getText().toString().trim() + "-" + etRefmax3.getText().toString().trim()
                                    + ";" + etRefmin31.getText().toString().trim() + "-" + etRefmax31.getText().toString().trim()
                                    + ";" + etRefmin4.getText().toString().trim() + "-" + etRefmax4.getText().toString().trim();
                            selectedItemPara.setMax(refAll);
                        }
                        // GS builds check the extra fields of FERR, NT-proBNP, FSH and TES before
                        // any assignment, so a refused value leaves the item unchanged.
                        if (Global.getInstance().isGS()) {
                            if (etItems.getText().toString().equals("FERR") || etItems.getText().toString().equals("NT-proBNP")) {
                                if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())) {
                                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                    return;
                                }
                                if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())) {
                                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                    return;
                                }
                            }
                            // FSH requires three pairs plus the fourth min; only the first three
                            // pairs must be ordered, and the fourth value is checked only for
                            // being non-empty.
                            if (etItems.getText().toString().equals("FSH")) {
                                if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())
                                        || TextUtils.isEmpty(etRefmin11.getText()) || TextUtils.isEmpty(etRefmax11.getText())
                                        || TextUtils.isEmpty(etRefmin2.getText()) || TextUtils.isEmpty(etRefmax2.getText())
                                        || TextUtils.isEmpty(etRefmin21.getText())) {
                                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                    return;
                                }
                                if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())
                                        || Double.parseDouble(etRefmin11.getText().toString()) >= Double.parseDouble(etRefmax11.getText().toString())
                                        || Double.parseDouble(etRefmin2.getText().toString()) >= Double.parseDouble(etRefmax2.getText().toString())) {
                                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                    return;
                                }
                            }
                            // TES checks only that its first pair is ordered; the two single
                            // values need only be non-empty.
                            if (etItems.getText().toString().equals("TES")) {
                                if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())
                                        || TextUtils.isEmpty(etRefmax2.getText()) || TextUtils.isEmpty(etRefmax21.getText())) {
                                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                    return;
                                }
                                if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())) {
                                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                    return;
                                }
                            }

                            // For items recognised by isSpecificItemParaGS, min becomes the main
                            // range from getSpecificItemParaMin and max the item-specific string;
                            // FSH puts '>' before its fourth value and TES '<' before each single,
                            // the characters the loader removes with substring(1).
                            if (ItemParaUtil.isSpecificItemParaGS(etItems.getText().toString().trim())) {
                                String minTotalPara = ItemParaUtil.getSpecificItemParaMin(etMins.getText().toString().trim(), etMaxs.getText().toString().trim());
                                selectedItemPara.setMin(minTotalPara);
                                if (etItems.getText().toString().equals("FERR") || etItems.getText().toString().equals("NT-proBNP")) {
                                    String refAll = ItemParaUtil.getSpecificItemParaMin(etRefmin1.getText().toString().trim(), etRefmax1.getText().toString().trim());
                                    selectedItemPara.setMax(refAll);
                                }
                                if (etItems.getText().toString().equals("FSH")) {
                                    String refAll = etRefmin1.getText().toString().trim() + "-" + etRefmax1.getText().toString().trim() + ";"
                                            + etRefmin11.getText().toString().trim() + "-" + etRefmax11.getText().toString().trim() + ";"
                                            + etRefmin2.getText().toString().trim() + "-" + etRefmax2.getText().toString().trim() + ";>"
                                            + etRefmin21.getText().toString().trim();
                                    selectedItemPara.setMax(refAll);
                                }
                                if (etItems.getText().toString().equals("TES")) {
                                    String refAll = etRefmin1.getText().toString().trim() + "-"
                                            + etRefmax1.getText().toString().trim() + ";<" + etRefmax2.getText().toString().trim() + ";<"
                                            + etRefmax21.getText().toString().trim();
                                    selectedItemPara.setMax(refAll);
                                }
                            } else {
                                // Other GS items store min and max as typed; LH, PRL and PROG keep
                                // the max set above.
                                if (!selectedItemPara.getName().equals("LH") && !selectedItemPara.getName().equals("PRL") && !selectedItemPara.getName().equalsIgnoreCase("PROG")) {
                                    selectedItemPara.setMin(etMins.getText().toString().trim());
                                    selectedItemPara.setMax(etMaxs.getText().toString().trim());
                                }
                            }

                        } else {
                            // Outside GS builds, items recognised by
                            // isSpecificItemParaNotAMHAndGDF151 must have an ordered first
                            // reference pair.
                            if (ItemParaUtil.isSpecificItemParaNotAMHAndGDF151(etItems.getText().toString())) {
                                if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())) {
                                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                    return;
                                }
                                if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())) {
                                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                    return;
                                }
                            }

                            // GDF-15 requires two filled, ordered pairs.
                            if (etItems.getText().toString().equals("GDF-15")) {
                                if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())
                                        || TextUtils.isEmpty(etRefmin11.getText()) || TextUtils.isEmpty(etRefmax11.getText())) {
                                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                    return;
                                }
                                if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())
                                        || Double.parseDouble(etRefmin11.getText().toString()) >= Double.parseDouble(etRefmax11.getText().toString())) {
                                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                    return;
                                }
                            }
                            // AMH needs six filled, ordered pairs only when isYRRY is true;
                            // otherwise it is checked like a plain item.
                            if (PublicFuction.isYRRY() && etItems.getText().toString().equals("AMH")) {
                                if (TextUtils.isEmpty(etRefmin1.getText()) || TextUtils.isEmpty(etRefmax1.getText())
                                        || TextUtils.isEmpty(etRefmin11.getText()) || TextUtils.isEmpty(etRefmax11.getText())
                                        || TextUtils.isEmpty(etRefmin2.getText()) || TextUtils.isEmpty(etRefmax2.getText())
                                        || TextUtils.isEmpty(etRefmin21.getText()) || TextUtils.isEmpty(etRefmax21.getText())
                                        || TextUtils.isEmpty(etRefmin3.getText()) || TextUtils.isEmpty(etRefmax3.getText())
                                        || TextUtils.isEmpty(etRefmin31.getText()) || TextUtils.isEmpty(etRefmax31.getText())) {
                                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                                    return;
                                }
                                if (Double.parseDouble(etRefmin1.getText().toString()) >= Double.parseDouble(etRefmax1.getText().toString())
                                        || Double.parseDouble(etRefmin11.getText().toString()) >= Double.parseDouble(etRefmax11.getText().toString())
                                        || Double.parseDouble(etRefmin2.getText().toString()) >= Double.parseDouble(etRefmax2.getText().toString())
                                        || Double.parseDouble(etRefmin21.getText().toString()) >= Double.parseDouble(etRefmax21.getText().toString())
                                        || Double.parseDouble(etRefmin3.getText().toString()) >= Double.parseDouble(etRefmax3.getText().toString())
                                        || Double.parseDouble(etRefmin31.getText().toString()) >= Double.parseDouble(etRefmax31.getText().toString())) {
                                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                                    return;
                                }
                            }

                            // For items recognised by isSpecificItemPara, min becomes the main
                            // range and max is built by item: one pair via getSpecificItemParaMin,
                            // or the AMH or GDF-15 grouped strings.
                            if (ItemParaUtil.isSpecificItemPara(etItems.getText().toString().trim())) {
                                String minPara = ItemParaUtil.getSpecificItemParaMin(etMins.getText().toString().trim(), etMaxs.getText().toString().trim());
                                selectedItemPara.setMin(minPara);
                                if (ItemParaUtil.isSpecificItemParaNotAMHAndGDF15(etItems.getText().toString().trim())) {
                                    String maxPara = ItemParaUtil.getSpecificItemParaMin(etRefmin1.getText().toString().trim(), etRefmax1.getText().toString().trim());
                                    selectedItemPara.setMax(maxPara);
                                } else if (etItems.getText().toString().trim().equals("AMH")) {
                                    // Six pairs each followed by ';', for example
                                    // '1-2;3-4;5-6;7-8;9-10;11-12;'; on reading, String.split
                                    // drops the trailing empty piece, leaving six ranges.
                                    String maxparam = etRefmin1.getText().toString().trim() + "-" + etRefmax1.getText().toString().trim() + ";"
                                            + etRefmin11.getText().toString().trim() + "-" + etRefmax11.getText().toString().trim() + ";"
                                            + etRefmin2.getText().toString().trim() + "-" + etRefmax2.getText().toString().trim() + ";"
                                            + etRefmin21.getText().toString().trim() + "-" + etRefmax21.getText().toString().trim() + ";"
                                            + etRefmin3.getText().toString().trim() + "-" + etRefmax3.getText().toString().trim() + ";"
                                            + etRefmin31.getText().toString().trim() + "-" + etRefmax31.getText().toString().trim() + ";";
                                    selectedItemPara.setMax(maxparam);
                                } else if (etItems.getText().toString().trim().equals("GDF-15")) {
                                    String maxparam = etRefmin1.getText().toString().trim() + "-" + etRefmax1.getText().toString().trim() + ";"
                                            + etRefmin11.getText().toString().trim() + "-" + etRefmax11.getText().toString().trim();
                                    selectedItemPara.setMax(maxparam);
                                }

                            } else if (!selectedItemPara.getName().equals("LH") && !selectedItemPara.getName().equals("PRL")
                                    && !selectedItemPara.getName().equalsIgnoreCase("PROG")) {
                                // Plain items store min and max as typed; LH, PRL and PROG keep
                                // the max set above.
                                selectedItemPara.setMin(etMins.getText().toString().trim());
                                selectedItemPara.setMax(etMaxs.getText().toString().trim());
                            }
                        }
                        // Unit, K and B come from the form for every item; K and B are cleared
                        // again below in per-lot mode.
                        selectedItemPara.setUnit(etUnit.getText().toString().trim());
                        selectedItemPara.setK(etK.getText().toString().trim());
                        selectedItemPara.setB(etB.getText().toString().trim());
                        // Target unit fields that are still null become empty strings before the
                        // update.
                        if (selectedItemPara.getTarUnit1() == null) {
                            selectedItemPara.setTarUnit1("");
                        }
                        if (selectedItemPara.getTarK1() == null) {
                            selectedItemPara.setTarK1("");
                        }
                        if (selectedItemPara.getTarB1() == null) {
                            selectedItemPara.setTarB1("");
                        }
                        if (selectedItemPara.getTarTemplate1() == null) {
                            selectedItemPara.setTarTemplate1("");
                        }
                        if (selectedItemPara.getTarUnit2() == null) {
                            selectedItemPara.setTarUnit2("");
                        }
                        if (selectedItemPara.getTarK2() == null) {
                            selectedItemPara.setTarK2("");
                        }
                        if (selectedItemPara.getTarB2() == null) {
                            selectedItemPara.setTarB2("");
                        }
                        if (selectedItemPara.getTarTemplate2() == null) {
                            selectedItemPara.setTarTemplate2("");
                        }
                        // All-items mode stores oriTemplate '0' and clears holder1; per-lot mode
                        // stores '-1', puts the lot string in holder1 and empties the global K and
                        // B, the state the opening code reads back.
                        if (cbSelectAll.isChecked()) {//全项
                            selectedItemPara.setOriTemplate("0");
                            selectedItemPara.setHolder1("");
                        } else {
                            selectedItemPara.setOriTemplate("-1");
                            selectedItemPara.setHolder1(lotNoSb[0]);
                            selectedItemPara.setK("");
                            selectedItemPara.setB("");
                        }
                        // Persist first, then reload the current page so the table shows the
                        // stored values.
                        DBManager.getInstance(getActivity()).updateItemParas(selectedItemPara);
                        initListData(pageUtils.getPageNow(), false);
                        ToastUtils.show(getActivity(), getString(R.string.editSuccess));
                        // The dialog closes only when everything passed; each refused check
                        // returns with it still open.
                        dialog.dismiss();
                    }


                }
                } catch (NumberFormatException e) {
                    MyDialog.show(getActivity(), getString(R.string.wrongData), null);
                }
            }
        });

        btnDialogCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Cancel reloads the list from the database before closing, so the table shows the
                // stored values.
                initListData(pageUtils.getPageNow(), false);
                dialog.dismiss();
            }
        });

    }

    /**
     * Edits two target units for the item, each with K, B, template and a print flag, directly on
     * the passed ItemPara without writing to the database. Back and outside touches do not close
     * it, so it closes only through its two buttons.
     */
    private void changeUnit(ItemPara selectedItemPara) {
        View view = View.inflate(getActivity(), R.layout.itemparameters_unit_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        lp.width = 820;
        dialogWindow.setAttributes(lp);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnDialogCancel = view.findViewById(R.id.btnCancel);

        EditText etOriUnit = view.findViewById(R.id.etOriUnit);
        EditText etTarUnit1 = view.findViewById(R.id.etTarUnit1);
        EditText etK1 = view.findViewById(R.id.etK1);
        EditText etB1 = view.findViewById(R.id.etB1);
        EditText etTarTemp1 = view.findViewById(R.id.etTarTemp1);
        CheckBox cbSelectUnit1 = view.findViewById(R.id.cbSelectUnit1);
        EditText etTarUnit2 = view.findViewById(R.id.etTarUnit2);
        EditText etK2 = view.findViewById(R.id.etK2);
        EditText etB2 = view.findViewById(R.id.etB2);
        EditText etTarTemp2 = view.findViewById(R.id.etTarTemp2);
        CheckBox cbSelectUnit2 = view.findViewById(R.id.cbSelectUnit2);

        // The source unit field shows the item's current unit.
        etOriUnit.setText(selectedItemPara.getUnit());
        etTarUnit1.setText(TextUtils.isEmpty(selectedItemPara.getTarUnit1()) ? "" : selectedItemPara.getTarUnit1());
        etK1.setText(TextUtils.isEmpty(selectedItemPara.getTarK1()) ? "" : selectedItemPara.getTarK1());
        etB1.setText(TextUtils.isEmpty(selectedItemPara.getTarB1()) ? "" : selectedItemPara.getTarB1());
        etTarTemp1.setText(TextUtils.isEmpty(selectedItemPara.getTarTemplate1()) ? "" : selectedItemPara.getTarTemplate1());
        // Print mode 1 means checked; any other value leaves the box unchecked.
        cbSelectUnit1.setChecked(selectedItemPara.getTarPrintMode1() == 1);
        etTarUnit2.setText(TextUtils.isEmpty(selectedItemPara.getTarUnit2()) ? "" : selectedItemPara.getTarUnit2());
        etK2.setText(TextUtils.isEmpty(selectedItemPara.getTarK2()) ? "" : selectedItemPara.getTarK2());
        etB2.setText(TextUtils.isEmpty(selectedItemPara.getTarB2()) ? "" : selectedItemPara.getTarB2());
        etTarTemp2.setText(!TextUtils.isEmpty(selectedItemPara.getTarTemplate2()) ? selectedItemPara.getTarTemplate2() : "");
        cbSelectUnit2.setChecked(selectedItemPara.getTarPrintMode2() == 1);

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // A checked target needs both unit and template; K and B may stay empty.
                if (cbSelectUnit1.isChecked()) {
                    if (TextUtils.isEmpty(etTarUnit1.getText().toString().trim())
                            || TextUtils.isEmpty(etTarTemp1.getText().toString().trim())) {
                        ToastUtils.show(getActivity(), getString(R.string.allInfo));
                        return;
                    }
                }
                if (cbSelectUnit2.isChecked()) {
                    if (TextUtils.isEmpty(etTarUnit2.getText().toString().trim())
                            || TextUtils.isEmpty(etTarTemp2.getText().toString().trim())) {
                        ToastUtils.show(getActivity(), getString(R.string.allInfo));
                        return;
                    }
                }
                // Values are written only after both checks pass, so a refused entry leaves the
                // item untouched.
                selectedItemPara.setTarUnit1(etTarUnit1.getText().toString().trim());
                selectedItemPara.setTarK1(etK1.getText().toString().trim());
                selectedItemPara.setTarB1(etB1.getText().toString().trim());
                selectedItemPara.setTarTemplate1(etTarTemp1.getText().toString().trim());
                selectedItemPara.setTarPrintMode1(cbSelectUnit1.isChecked() ? 1 : 0);
                selectedItemPara.setTarUnit2(etTarUnit2.getText().toString().trim());
                selectedItemPara.setTarK2(etK2.getText().toString().trim());
                selectedItemPara.setTarB2(etB2.getText().toString().trim());
                selectedItemPara.setTarTemplate2(etTarTemp2.getText().toString().trim());
                selectedItemPara.setTarPrintMode2(cbSelectUnit2.isChecked() ? 1 : 0);
                dialog.dismiss();
            }
        });

        btnDialogCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

    }

    /**
     * Simpler edit dialog for DC and TuErQi items, whose whole reference text is in min with no
     * max; it uses the same lot controls and the same rules for oriTemplate, holder1, K and B as
     * selectItemForEdit.
     */
    private void selectItemForEditDC(ItemPara selectedItemPara) {
        View view = View.inflate(getActivity(), R.layout.itemparameters_adit_dialog_dc, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // 720 pixels wide, using its own layout with a single range field.
        lp.width = 720;
        dialogWindow.setAttributes(lp);
        ColorButton btnSure = view.findViewById(R.id.btnSure);
        ColorButton btnDialogCancel = view.findViewById(R.id.btnCancel);
        EditText etItems = view.findViewById(R.id.etItem);
        EditText etCodes = view.findViewById(R.id.etCode);
        EditText etMins = view.findViewById(R.id.etRangeMin);
        EditText etUnit = view.findViewById(R.id.etUnit);
        EditText etK = view.findViewById(R.id.etK);
        EditText etB = view.findViewById(R.id.etB);

        LinearLayout reviseLayout = view.findViewById(R.id.reviseLayout);
        CheckBox cbSelectAll = view.findViewById(R.id.cbSelectAll);
        TextView tvAllItem = view.findViewById(R.id.tvAllItem);
        TextView tvBatchNo = view.findViewById(R.id.tvBatchNo);
        RelativeLayout rlBatch = view.findViewById(R.id.rlBatch);
        Spinner spBatchNo = view.findViewById(R.id.spBatchNo);
        ColorButton btnSave = view.findViewById(R.id.btnSave);
        cbSelectAll.setVisibility(View.VISIBLE);
        tvAllItem.setVisibility(View.VISIBLE);
        String oriTemplate = selectedItemPara.getOriTemplate();
        String holder1 = selectedItemPara.getHolder1();
        // Per-lot K/B string from holder1, in a one-element array so the save button can replace
        // it.
        final String[] lotNoSb = TextUtils.isEmpty(holder1) ? new String[]{""} : new String[]{holder1};
        // Same start state as the full dialog: '-1' unchecks the all-items box and anything else
        // checks it.
        if (!TextUtils.isEmpty(oriTemplate) && oriTemplate.equals("-1")) {
            //显示批号
            Log.e("F200", "oriTemplate = -1");
            cbSelectAll.setChecked(false);
        } else {
            Log.e("F200", "oriTemplate = " + TextUtils.isEmpty(oriTemplate));
            //全项
            cbSelectAll.setChecked(true);
        }
        // Lot numbers come from this item's barcodes; with none, or with all of them empty,
        // per-lot mode is disabled and hidden.
        List<String> barCodelist = DBManager.getInstance(view.getContext()).getBarCodeForItemName(selectedItemPara.getName());
        if (barCodelist == null || barCodelist.size() == 0) {
            //显示全项
            cbSelectAll.setEnabled(false);
            tvBatchNo.setVisibility(View.GONE);
            rlBatch.setVisibility(View.GONE);
            spBatchNo.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        } else {
            List<String> lotNoList = new ArrayList<>();
            for (String barCode : barCodelist) {
                String lotNo = DBManager.getInstance(view.getContext()).getLotNoForBarcode(barCode);
                if (!TextUtils.isEmpty(lotNo)) {
                    lotNoList.add(lotNo);
                }
            }
            if (lotNoList.size() == 0) {
                //显示全项
                cbSelectAll.setEnabled(false);
                tvBatchNo.setVisibility(View.GONE);
                rlBatch.setVisibility(View.GONE);
                spBatchNo.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            } else {
                //显示批号
                cbSelectAll.setEnabled(true);
                spBatchNo.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, lotNoList));
                if (!cbSelectAll.isChecked()) {
                    tvBatchNo.setVisibility(View.VISIBLE);
                    rlBatch.setVisibility(View.VISIBLE);
                    spBatchNo.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                }
            }
        }


        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvBatchNo.setVisibility(View.GONE);
                    rlBatch.setVisibility(View.GONE);
                    spBatchNo.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                } else {
                    tvBatchNo.setVisibility(View.VISIBLE);
                    rlBatch.setVisibility(View.VISIBLE);
                    spBatchNo.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picking a lot fills K and B from lotNoSb, or empties them when that lot has no entry.
        spBatchNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectLot = (String) adapterView.getSelectedItem();//选中的批号
                try {
                    String KBStr = getKBStrFormSelectLot(lotNoSb[0], selectLot);
                    Log.e("F200", "KBStr = " + KBStr);
                    if (!TextUtils.isEmpty(KBStr) && KBStr.contains("&")) {
                        String[] kbs = KBStr.split("&");
                        etK.setText(kbs[0]);
                        etB.setText(kbs[1]);
                    } else {
                        etK.setText("");
                        etB.setText("");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        reviseLayout.setVisibility(View.VISIBLE);
        etItems.setEnabled(false);
        etCodes.setEnabled(false);

        String name = selectedItemPara.getName();
        etItems.setText(name);
        String code = selectedItemPara.getCode();
        etCodes.setText(code);
        String unit = selectedItemPara.getUnit();
        etUnit.setText(unit);

        String k = selectedItemPara.getK();
        etK.setText(k);
        String b = selectedItemPara.getB();
        etB.setText(b);
        // min is shown as it is, with no splitting, since it holds the whole reference text for
        // these items.
        String min = selectedItemPara.getMin();
        etMins.setText(min);

        // Updates the chosen lot's entry in lotNoSb only; the database changes on confirm.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectLot = (String) spBatchNo.getSelectedItem();
                lotNoSb[0] = saveKBValue(etK.getText().toString().trim(), etB.getText().toString().trim(), selectLot, lotNoSb[0]);
                ToastUtils.show(view.getContext(), getString(R.string.addSuccess));
            }
        });

        btnSure.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Item, code, min and unit must be non-empty; min is never parsed or compared
                // here, unlike in the full dialog.
                if (TextUtils.isEmpty(etItems.getText()) || TextUtils.isEmpty(etCodes.getText())
                        || TextUtils.isEmpty(etMins.getText()) || TextUtils.isEmpty(etUnit.getText())) {
                    ToastUtils.show(getActivity(), getString(R.string.lessMessage));
                } else {
                    selectedItemPara.setMin(etMins.getText().toString().trim());
                    selectedItemPara.setUnit(etUnit.getText().toString().trim());
                    selectedItemPara.setK(etK.getText().toString().trim());
                    selectedItemPara.setB(etB.getText().toString().trim());

                    if (selectedItemPara.getTarUnit1() == null) {
                        selectedItemPara.setTarUnit1("");
                    }
                    if (selectedItemPara.getTarK1() == null) {
                        selectedItemPara.setTarK1("");
                    }
                    if (selectedItemPara.getTarB1() == null) {
                        selectedItemPara.setTarB1("");
                    }
                    if (selectedItemPara.getTarTemplate1() == null) {
                        selectedItemPara.setTarTemplate1("");
                    }
                    if (selectedItemPara.getTarUnit2() == null) {
                        selectedItemPara.setTarUnit2("");
                    }
                    if (selectedItemPara.getTarK2() == null) {
                        selectedItemPara.setTarK2("");
                    }
                    if (selectedItemPara.getTarB2() == null) {
                        selectedItemPara.setTarB2("");
                    }
                    if (selectedItemPara.getTarTemplate2() == null) {
                        selectedItemPara.setTarTemplate2("");
                    }
                    // All-items mode stores '0' and clears holder1; per-lot mode stores '-1', the
                    // lot string and empty global K and B.
                    if (cbSelectAll.isChecked()) {//全项
                        selectedItemPara.setOriTemplate("0");
                        selectedItemPara.setHolder1("");
                    } else {
                        selectedItemPara.setOriTemplate("-1");
                        selectedItemPara.setHolder1(lotNoSb[0]);
                        selectedItemPara.setK("");
                        selectedItemPara.setB("");
                    }
                    // Persist, then reload the current page.
                    DBManager.getInstance(getActivity()).updateItemParas(selectedItemPara);
                    initListData(pageUtils.getPageNow(), false);
                    ToastUtils.show(getActivity(), getString(R.string.editSuccess));
                    dialog.dismiss();

                }
            }
        });

        btnDialogCancel.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Cancel reloads the list from the database before closing.
                initListData(pageUtils.getPageNow(), false);
                dialog.dismiss();
            }
        });

    }

    /**
     * Finds a lot's 'K&B' text in a string of 'lot:K&B;' entries. It returns empty when either
     * input is empty or lotStr has no ';'. Example: 'A1:1.2&0.3;B2:1&0;' with 'B2' gives '1&0'.
     */
    private String getKBStrFormSelectLot(String lotStr, String selectLot) {
        if (TextUtils.isEmpty(selectLot) || TextUtils.isEmpty(lotStr)) {
            return "";
        }
        if (!lotStr.contains(";")) {
            return "";
        }
        String[] lots = lotStr.split(";");
        for (String singlelot : lots) {
            // The first entry without ':' ends the search with empty, even if a later entry would
            // match.
            if (!singlelot.contains(":")) {
                return "";
            }
            // The text before the first ':' is the lot and everything after it is the K&B part.
            String lot = singlelot.substring(0, singlelot.indexOf(":"));
            String kbStr = singlelot.substring(singlelot.indexOf(":") + 1);
            if (selectLot.equals(lot)) {
                return kbStr;
            }
        }
        return "";
    }

    /**
     * Returns lotNoSb with the chosen lot's entry set to K and B, using '1' for an empty K and '0'
     * for an empty B. Example: 'A1:1.2&0.3;' with lot B2, empty K and B '0.5' gives
     * 'A1:1.2&0.3;B2:1&0.5;'; with lot A1 and K '2' it gives 'A1:2&0;'.
     */
    private String saveKBValue(String KStr, String BStr, String selectLot, String lotNoSb) {
        Log.e("F200", "原来的lotNoSb = " + lotNoSb);
        // No lot chosen leaves the string unchanged.
        if (TextUtils.isEmpty(selectLot)) {
            return lotNoSb;
        }
        if (lotNoSb.length() == 0) {
            lotNoSb = selectLot + ":" + (TextUtils.isEmpty(KStr) ? "1" : KStr) + "&" + (TextUtils.isEmpty(BStr) ? "0" : BStr) + ";";
            Log.e("F200", "之前为空内容  转化后的lotNoSb = " + lotNoSb);
        } else {
            // A string lacking either ';' or ':' is dropped and replaced by the single new entry.
            if (lotNoSb.contains(";") && lotNoSb.contains(":")) {
                StringBuilder sb = new StringBuilder();
                String[] lots = lotNoSb.split(";");
                boolean flag = false;
                // Entries are rebuilt in their order, each ending with ';'; the matching one is
                // rewritten in place and the rest copied as they were.
                for (String lot : lots) {
                    String[] lot1 = lot.split(":");
                    if (lot1[0].equals(selectLot)) {
                        sb.append(lot1[0]);
                        sb.append(":");
                        sb.append(TextUtils.isEmpty(KStr) ? "1" : KStr);
                        sb.append("&");
                        sb.append(TextUtils.isEmpty(BStr) ? "0" : BStr);
                        sb.append(";");
                        flag = true;
                    } else {
                        sb.append(lot);
                        sb.append(";");
                    }
                }
                // A lot not found is added at the end.
                if (!flag) {
                    sb.append(selectLot);
                    sb.append(":");
                    sb.append(TextUtils.isEmpty(KStr) ? "1" : KStr);
                    sb.append("&");
                    sb.append(TextUtils.isEmpty(BStr) ? "0" : BStr);
                    sb.append(";");
                }
                lotNoSb = sb.toString();
                Log.e("F200", "转化后的lotNoSb = " + lotNoSb);
            } else {
                lotNoSb = selectLot + ":" + (TextUtils.isEmpty(KStr) ? "1" : KStr) + "&" + (TextUtils.isEmpty(BStr) ? "0" : BStr) + ";";
                Log.e("F200", "之前不含:和；内容  转化后的lotNoSb = " + lotNoSb);
            }

        }
        return lotNoSb;
    }

    /**
     * One handler for the page buttons, which ignores fast repeated clicks. While btnCancel is
     * visible, paging, adding and resetting are refused with a toast; Edit and Cancel are not
     * blocked.
     */
    MyOnClickListener listener = new MyOnClickListener() {
        @Override
        public void onClick(View v) {
            if (DoubleClick.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnPrevious:
                    if (btnCancel.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(getActivity(), getString(R.string.forbid));
                    } else {
                        goPrevPage();
                    }
                    break;
                case R.id.btnNext:
                    if (btnCancel.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(getActivity(), getString(R.string.forbid));
                    } else {
                        goNextPage();
                    }
                    break;
                case R.id.btnAdd:
                    if (btnCancel.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(getActivity(), getString(R.string.forbid));
                    } else {
                        addItemParameters();
                    }
                    break;
                case R.id.btnEdit:
                    // Edit needs a selected row; DC and TuErQi items open the simple dialog, and
                    // other items open the full one only when min, max and name are all non-empty,
                    // otherwise the click does nothing.
                    if (selectItemPara != null) {
                        if (PublicFuction.isDcSpecificItem(selectItemPara.getName()) || PublicFuction.isTuErQiSpecificItem(selectItemPara.getName())) {
                            Log.e("F200", "参考范围 = " + selectItemPara.getMin());
                            selectItemForEditDC(selectItemPara);
                        } else {
                            if (!TextUtils.isEmpty(selectItemPara.getMin()) && !TextUtils.isEmpty(selectItemPara.getMax())
                                    && !TextUtils.isEmpty(selectItemPara.getName())) {
                                selectItemForEdit(selectItemPara);
                            }
                        }
                    }
                    break;
                case R.id.btnReset:
                    if (btnCancel.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(getActivity(), getString(R.string.forbid));
                    } else {
                        resetItemParameters();
                    }
                    break;
                case R.id.btnCancel:
                    // Cancel leaves edit mode and redraws the current page.
                    cancelEditRange();
                    break;
            }
        }
    };

    /**
     * Disables the range and unit cells, redraws the current page, hides Cancel and puts back the
     * Edit label; once Cancel is hidden the listener again allows paging, adding and resetting.
     */
    private void cancelEditRange() {
        setRangeEditEnable(false);
        updateTestResult(pageUtils.getPageNow());
        btnCancel.setVisibility(View.GONE);
        btnEdit.setText(getString(R.string.edit));
    }

    /**
     * Rows whose range reads '-' or that have no item name stay disabled whatever enable is; every
     * other row takes the flag, so blank rows on a short page are never editable.
     */
    private void setRangeEditEnable(boolean enable) {
        int count = tableLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tableLayout.getChildAt(i);
            TextView etRange = view.findViewById(R.id.etRange);
            TextView etUnit = view.findViewById(R.id.etUnit);
            TextView tvItem = view.findViewById(R.id.tvItem);
            if (etRange.getText().toString().trim().equals("-") || TextUtils.isEmpty(tvItem.getText().toString())) {
                etRange.setEnabled(false);
                etUnit.setEnabled(false);
            } else {
                etRange.setEnabled(enable);
                etUnit.setEnabled(enable);
            }
        }
    }
}
