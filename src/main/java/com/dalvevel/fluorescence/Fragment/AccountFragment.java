/*
 * Shows two statistics panels, chosen by a radio group: test counts per item or per sample type
 * over a date range, paged five rows at a time, and one workload total that can be filtered by
 * submitting doctor, submitting division and inspecting doctor. onCreateView binds the views and
 * then wires them in setViewIncident, which also adds five empty rows to each table and sets both
 * date ranges to today. Button clicks go through one shared listener to the query methods. The
 * query methods read DBManager into listTestData or listWorkLoad and then call an update method,
 * which copies the list into the table rows from child index 1 and clears any rows left over.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.ViewUtil.DatePickerListener;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.WorkLoad;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PageUtils;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds both panels at once and only toggles their visibility, so each panel keeps its dates,
 * filters and page state while the other is shown.
 */
public class AccountFragment extends Fragment {
  private RadioGroup rgAccountMode;
  private LinearLayout llTestAccount, llWorkLoadAccount;
  private TextView tvTimeFrom, tvTimeTo, tvTestAccountMode, tvPage;
  private Button btnTestAccount, btnPrevious, btnNext, btnFrom, btnTo;
  private TableLayout testTableLayout;
  private RadioButton rbAccountForItem;
  /**
   * Paging state for the test panel: setViewIncident sets page 1 and page size 5, and accountTest
   * sets the total from a count query.
   */
  private PageUtils testPage;

  private TextView tvTimeFrom2, tvTimeTo2, tvPage2;
  private Button btnPrevious2, btnNext2, btnFrom2, btnTo2;
  private TableLayout workloadTableLayout;
  private CheckBox cbSubmittingDoctor, cbSubmittingDivision, cbInspectingDoctor;
  private AutoCompleteTextView
      actvSubmittingDoctor, actvSubmittingDivision, actvInspectingDoctor;
  private Button btnWorkLoadAccount;
  /**
   * Paging state for the workload panel; accountWorkLoad fixes its total at 1.
   */
  private PageUtils workloadPage;

  /**
   * Each map is read for its first key as the row label and its first value as the count, so only
   * one entry per map is ever shown.
   */
  private List<HashMap<String, Integer>> listTestData = new ArrayList<>();
  /**
   * Holds at most one element, because accountWorkLoad clears it before adding its single result.
   */
  private List<WorkLoad> listWorkLoad = new ArrayList<>();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.account_fragment, container, false);
    // Must run before setViewIncident, which dereferences every field bound here.
    initView(view);
    setViewIncident();
    return view;
  }

  private void initView(View view) {
    // 检测统计
    rgAccountMode = view.findViewById(R.id.rgAccountMode);
    llTestAccount = view.findViewById(R.id.llTestAccount);
    llWorkLoadAccount = view.findViewById(R.id.llWorkLoadAccount);
    tvTimeFrom = view.findViewById(R.id.tvTimeFrom);
    tvTimeTo = view.findViewById(R.id.tvTimeTo);
    btnTestAccount = view.findViewById(R.id.btnTestAccount);
    btnPrevious = view.findViewById(R.id.btnPrevious);
    btnNext = view.findViewById(R.id.btnNext);
    testTableLayout = view.findViewById(R.id.testTableLayout);
    rbAccountForItem = view.findViewById(R.id.rbAccountForItem);
    tvTestAccountMode = view.findViewById(R.id.tvTestAccountMode);
    tvPage = view.findViewById(R.id.tvPage);
    btnFrom = view.findViewById(R.id.btnFrom);
    btnTo = view.findViewById(R.id.btnTo);

    // 工作量统计
    tvTimeFrom2 = view.findViewById(R.id.tvTimeFrom2);
    tvTimeTo2 = view.findViewById(R.id.tvTimeTo2);
    btnPrevious2 = view.findViewById(R.id.btnPrevious2);
    btnNext2 = view.findViewById(R.id.btnNext2);
    workloadTableLayout = view.findViewById(R.id.workloadTableLayout);
    btnWorkLoadAccount = view.findViewById(R.id.btnWorkLoadAccount);
    tvPage2 = view.findViewById(R.id.tvPage2);
    btnFrom2 = view.findViewById(R.id.btnFrom2);
    btnTo2 = view.findViewById(R.id.btnTo2);
    cbSubmittingDoctor = view.findViewById(R.id.cbSubmittingDoctor);
    cbSubmittingDivision = view.findViewById(R.id.cbSubmittingDivision);
    cbInspectingDoctor = view.findViewById(R.id.cbInspectingDoctor);
    actvSubmittingDoctor = view.findViewById(R.id.actvSubmittingDoctor);
    actvSubmittingDivision = view.findViewById(R.id.actvSubmittingDivision);
    actvInspectingDoctor = view.findViewById(R.id.actvInspectingDoctor);
  }

  private void setViewIncident() {
    // 检测统计
    String str_date;
    testPage = new PageUtils();
    testPage.setPageNow(1);
    testPage.setPageSize(5);
    // Both ends start at today, so a first query with no date picked covers a single day.
    str_date = DateUtils.getSysemDate("yyyy-MM-dd");
    tvTimeFrom.setText(str_date);
    tvTimeTo.setText(str_date);
    // Five rows match the page size of 5; updateTestAccount writes row i into child i + 1, so
    // changing the page size without changing this count leaves rows unfilled or skipped.
    for (int i=0;i<5;i++){
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.account_fragment_test_item,null);
        testTableLayout.addView(childView);
    }

    // 两个统计页共用同一对日期选择监听
    DatePickerListener listener_from = new DatePickerListener(getActivity());
    DatePickerListener listener_to = new DatePickerListener(getActivity());
    tvTimeFrom.setOnClickListener(listener_from);
    tvTimeTo.setOnClickListener(listener_to);

    // One listener handles all ten buttons and dispatches on the view id.
    btnTestAccount.setOnClickListener(listener);
    btnPrevious.setOnClickListener(listener);
    btnNext.setOnClickListener(listener);
    btnFrom.setOnClickListener(listener);
    btnTo.setOnClickListener(listener);

    // 工作量统计
    workloadPage = new PageUtils();
    workloadPage.setPageNow(1);
    workloadPage.setPageSize(5);
    tvTimeFrom2.setText(str_date);
    tvTimeTo2.setText(str_date);
    for (int i=0;i<5;i++){
      View childView = LayoutInflater.from(getActivity()).inflate(R.layout.account_fragment_workload_item,null);
      workloadTableLayout.addView(childView);
    }

    tvTimeFrom2.setOnClickListener(listener_from);
    tvTimeTo2.setOnClickListener(listener_to);

    btnWorkLoadAccount.setOnClickListener(listener);
    btnPrevious2.setOnClickListener(listener);
    btnNext2.setOnClickListener(listener);
    btnFrom2.setOnClickListener(listener);
    btnTo2.setOnClickListener(listener);

    // Only visibility changes; an id other than the two handled leaves both panels as they are.
    rgAccountMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
          case R.id.rbTestAccount:
            llTestAccount.setVisibility(View.VISIBLE);
            llWorkLoadAccount.setVisibility(View.GONE);
            break;
          case R.id.rbWorkLoadAccount:
            llTestAccount.setVisibility(View.GONE);
            llWorkLoadAccount.setVisibility(View.VISIBLE);
            break;
        }
      }
    });
  }

  /**
   * Set as a field initializer, so it already exists when setViewIncident passes it to the buttons
   * during onCreateView.
   */
  MyOnClickListener listener = new MyOnClickListener() {
    @Override
    public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
        //检测统计
        case R.id.btnTestAccount:
          // A new query always starts again at page 1.
          accountTest(1);
          break;
        case R.id.btnPrevious:
          goPrevious();
          break;
        case R.id.btnNext:
          goNext();
          break;
        case R.id.btnFrom:
          // The From and To buttons click the matching date text so the same date picker opens.
          tvTimeFrom.performClick();
          break;
        case R.id.btnTo:
          tvTimeTo.performClick();
          break;

        //工作量统计
        case R.id.btnWorkLoadAccount:
          accountWorkLoad();
          break;
        case R.id.btnPrevious2:
          goPrevious2();
          break;
        case R.id.btnNext2:
          goNext2();
          break;
        case R.id.btnFrom2:
          tvTimeFrom2.performClick();
          break;
        case R.id.btnTo2:
          tvTimeTo2.performClick();
          break;
      }
    }
  };

  /**
   * Moves back one page only when PageUtils reports a previous page, then reruns the query for
   * that page.
   */
  private void goPrevious() {
    if (testPage.isHasPrev()) {
      testPage.setPageNow(testPage.getPageNow() - 1);
      accountTest(testPage.getPageNow());
    }
  }

  private void goNext() {
    if (testPage.isHasNext()) {
      testPage.setPageNow(testPage.getPageNow() + 1);
      accountTest(testPage.getPageNow());
    }
  }

  /**
   * accountWorkLoad does not read the page number, so paging here reruns the same total query and
   * only the page label changes.
   */
  private void goPrevious2() {
    if (workloadPage.isHasPrev()) {
      workloadPage.setPageNow(workloadPage.getPageNow() - 1);
      accountWorkLoad();
    }
  }

  private void goNext2() {
    if (workloadPage.isHasNext()) {
      workloadPage.setPageNow(workloadPage.getPageNow() + 1);
      accountWorkLoad();
    }
  }

  // 检测统计查询
  private void accountTest(int page) {
    int total;
    // The user name goes only to the two count queries that set the total size.
    String userName = Global.getInstance().getUser();
    String getString_from = tvTimeFrom.getText().toString();
    String getString_to = tvTimeTo.getText().toString();
    // An empty date stays empty; otherwise from gets 00:00:00 and to gets 23:59:59, so both whole
    // days fall inside the range.
    if (!getString_from.equals(""))
      getString_from += " 00:00:00";
    if (!getString_to.equals(""))
      getString_to += " 23:59:59";
    Date date_from = DateUtils.string2Date(getString_from, "yyyy-MM-dd");
    Date date_to = DateUtils.string2Date(getString_to, "yyyy-MM-dd");
    long d = DateUtils.differBetweenDates(date_to, date_from);
    // A negative difference is taken as a bad range: a toast appears and the method returns before
    // the list, mode label, page label or table change.
    if (d < 0) {
      ToastUtils.show(getActivity(), getString(R.string.wrongDate));
      return;
    } else {
      // Cleared before refilling so rows from the previous page are not appended to.
      listTestData.clear();
      // 按项目统计时distinctItem为0，按样本类型统计时为1
      int distinctItem = rbAccountForItem.isChecked() ? 0 : 1;
      if (rbAccountForItem.isChecked()) {
        total = DBManager.getInstance(getActivity())
            .queryTestItems(getString_from, getString_to, userName).size();
      } else {
        total = DBManager.getInstance(getActivity())
            .queryTestSimpleType(getString_from, getString_to, userName).size();
      }
      // pageNow must be set before the fetch below, which computes its offset from it.
      testPage.setPageNow(page);
      testPage.setTotalSize(total);

      // Fetches one page with limit = page size and offset = (page - 1) × size; for example page 3
      // with size 5 asks for 5 rows from offset 10.
      listTestData.addAll(DBManager.getInstance(getActivity())
          .accountTestLimit(getString_from, getString_to, distinctItem,
              testPage.getPageSize(),
              (testPage.getPageNow() - 1) * testPage.getPageSize()));
    }
    // The column header follows the radio button state when the query ran.
    if (rbAccountForItem.isChecked())
      tvTestAccountMode.setText(getString(R.string.item));
    else
      tvTestAccountMode.setText(getString(R.string.sampletype));

    // Shows current page over total pages, for example 2/4.
    tvPage.setText(testPage.getPageNow() + "/" + testPage.getPageTotal());

    updateTestAccount();
  }

  // 工作量统计查询
  private void accountWorkLoad() {
    // Cleared before the date check so that, on a bad range, updateWorkLoadAccount clears every
    // row.
    listWorkLoad.clear();
    String getString_from = tvTimeFrom2.getText().toString();
    String getString_to = tvTimeTo2.getText().toString();
    if (!getString_from.equals(""))
      getString_from += " 00:00:00";
    if (!getString_to.equals(""))
      getString_to += " 23:59:59";

    Date date_from = DateUtils.string2Date(getString_from, "yyyy-MM-dd");
    Date date_to = DateUtils.string2Date(getString_to, "yyyy-MM-dd");
    long d = DateUtils.differBetweenDates(date_to, date_from);
    if (d < 0) {
      ToastUtils.show(getActivity(), getString(R.string.wrongDate));
      // Unlike accountTest, the table is redrawn here, so a bad range leaves the workload table
      // empty.
      updateWorkLoadAccount();
      return;
    }
    // An unchecked filter passes an empty string; a checked one passes its text even when that
    // text is empty.
    String actvString_SubmittingDoctor = "";
    String actvString_SubmittingDivision = "";
    String actvString_InspectingDoctor = "";

    if (cbSubmittingDoctor.isChecked()) {
      actvString_SubmittingDoctor = actvSubmittingDoctor.getText().toString();
    }
    if (cbSubmittingDivision.isChecked()) {
      actvString_SubmittingDivision = actvSubmittingDivision.getText().toString();
    }
    if (cbInspectingDoctor.isChecked()) {
      actvString_InspectingDoctor = actvInspectingDoctor.getText().toString();
    }
    // The database returns one aggregate WorkLoad for the range and filters, not a list.
    listWorkLoad.add(DBManager.getInstance(getActivity()).accountWorkLoad(getString_from, getString_to,
            actvString_SubmittingDoctor, actvString_SubmittingDivision, actvString_InspectingDoctor));
    // Total is fixed at 1 because exactly one result row is produced.
    workloadPage.setTotalSize(1);
    updateWorkLoadAccount();
  }

  /**
   * Writes the first listTestData.size() entries into rows starting at child 1 and clears the
   * rest; it assumes the list is no longer than the number of rows, which holds while the page
   * size and row count are both 5.
   */
  private void updateTestAccount() {
    int dataSize = listTestData.size();
    for (int i = 0; i < dataSize; i++) {
      // Child 0 is never written; data rows are addressed from index 1.
      View childView = testTableLayout.getChildAt(i + 1);
      TextView tvItem = childView.findViewById(R.id.tvItem);
      TextView tvCount = childView.findViewById(R.id.tvCount);
      tvItem.setText(listTestData.get(i).keySet().iterator().next());
      tvCount.setText(String.valueOf(listTestData.get(i).values().iterator().next()));
    }
    // Clears the rows after the data; with six children, 3 results fill children 1 to 3 and clear
    // children 4 and 5.
    for (int i = dataSize; i < testTableLayout.getChildCount() - 1; i++) {
      View childView = testTableLayout.getChildAt(i + 1);
      TextView tvItem = childView.findViewById(R.id.tvItem);
      TextView tvCount = childView.findViewById(R.id.tvCount);
      tvItem.setText("");
      tvCount.setText("");
    }
  }

  private void updateWorkLoadAccount() {
    // The page label is set first, so it is updated even when the date range was rejected.
    tvPage2.setText(workloadPage.getPageNow() + "/" + workloadPage.getPageTotal());
    int dataSize = listWorkLoad.size();
    for (int i = 0; i < dataSize; i++) {
      View childView = workloadTableLayout.getChildAt(i + 1);
      TextView tvSubmittingDoctor = childView.findViewById(R.id.tvSubmittingDoctor);
      TextView tvSubmittingDivision = childView.findViewById(R.id.tvSubmittingDivision);
      TextView tvInspectingDoctor = childView.findViewById(R.id.tvInspectingDoctor);
      TextView tvWorkLoadCount = childView.findViewById(R.id.tvWorkLoadCount);
      // A sample count of 0 means no matching work, so the row is cleared instead of showing 0.
      if (listWorkLoad.get(i).getSample() != 0) {
        tvSubmittingDoctor.setText(listWorkLoad.get(i).getSubmittingdoctor());
        tvSubmittingDivision.setText(listWorkLoad.get(i).getDivision());
        tvInspectingDoctor.setText(listWorkLoad.get(i).getInspectingDoctor());
        tvWorkLoadCount.setText(String.valueOf(listWorkLoad.get(i).getSample()));
      } else {
        tvSubmittingDoctor.setText("");
        tvSubmittingDivision.setText("");
        tvInspectingDoctor.setText("");
        tvWorkLoadCount.setText("");
      }
    }
    // Clears the rows after the single result row.
    for (int i = dataSize; i < workloadTableLayout.getChildCount() - 1; i++) {
      View childView = workloadTableLayout.getChildAt(i + 1);
      TextView tvSubmittingDoctor = childView.findViewById(R.id.tvSubmittingDoctor);
      TextView tvSubmittingDivision = childView.findViewById(R.id.tvSubmittingDivision);
      TextView tvInspectingDoctor = childView.findViewById(R.id.tvInspectingDoctor);
      TextView tvWorkLoadCount = childView.findViewById(R.id.tvWorkLoadCount);
      tvSubmittingDoctor.setText("");
      tvSubmittingDivision.setText("");
      tvInspectingDoctor.setText("");
      tvWorkLoadCount.setText("");
    }
  }
}
