/*
 * Renders the system tiles as icon-and-label cells and turns each icon tap into a dialog or dialog
 * fragment on the hosting activity. What a tap opens is chosen by the tile's position. For project
 * type 2 with guest type 2 or 3 the choice goes through showFragment, and for every other case
 * through the switch in onBindViewHolder. These position tables must match the order in which
 * SystemActivity builds the list. Logout and exit go through a two-button confirmation dialog
 * before acting.
 */
package com.obtarix.chf300.ui.system;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarix.chf300.LoginActivity;
import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.ItemBean;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.ui.parameter.ItemFragment;
import com.obtarix.chf300.util.AppManager;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.Global;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder> {
    private static final String TAG = "SystemAdapter";
    /**
     * Kept as BaseActivity because taps need its support fragment manager, and the logout and exit
     * paths finish it.
     */
    private BaseActivity mContext;
    private List<ItemBean> itemBeans;

    /**
     * Stores the caller's list reference; getItemCount reads its size on each call, so the list
     * must not be null.
     */
    public SystemAdapter(BaseActivity context,List<ItemBean> data) {
        this.mContext = context;
        this.itemBeans = data;
    }

    //创建ViewHolder，返回每个item的布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params but the view is not attached, since RecyclerView
        // attaches it itself.
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system, viewGroup, false);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    //将创建的ViewHolder与数据绑定，i表示当前的位置
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        //赋值
        String currentUser = SharedPreferencesUtils.getInstance(mContext).getStringData("login_user", "");
        // User mode is read from preferences and the database on each bind and captured by the
        // click listener, so a tap uses the mode as it was when the cell was bound.
        int aut = DBManager.getInstance(mContext).queryUserModeByName(currentUser);
        viewHolder.tvName.setText(itemBeans.get(i).getName());
        viewHolder.ivPic.setImageResource(itemBeans.get(i).getSrcId());
        // Only the icon gets a listener here, and position i is fixed at bind time.
        viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps return before the beep, so they neither sound nor open
                // anything.
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                CommonUtil.buzzer(mContext);
                // For project type 2 with guest type 2 or 3, showFragment handles the tap and
                // returns true even if no case matches, so the switch below serves only the other
                // combinations.
                if(showFragment(i)) return;
                switch (i) {
                    case 0:
                        new SoftwareFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "softwareFragment");
                        break;
                    case 1:
                        new FirmVersionFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "firmVersionFragment");
                        break;
                    case 2:
                        new ItemFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "itemFragment");
                        break;
                    case 3:
                        if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
                            exitSystem();
                        }else {
                            logout();
                        }
                        break;
                    case 4:
                        showAgingTest();
                        break;
                    case 5:
                        showSNFragment();
                        break;
                    case 6:
                        // Mode 1 lists advanced at position 6, so it opens the second advanced
                        // panel. Mode 0 lists device information there, which opens the device ID
                        // panel unless the password matches the literal tested here.
                        if(aut==1||Global.getInstance().getSystemPwd().equals("china")) {
                            showAdvancedFragment2();
                        }else {
                            showDeviceIDFragment();
                        }
                        break;
                    case 7:
                        showCalibrationFragment();
                        break;
                    case 8:
                        showAdvancedFragment();
                        break;
                    case 9:
                        showCheckoutFragment();
                        break;
                    case 10:
                        showAdvancedFragment2();
                        break;
                }
            }
        });
    }

    /**
     * Position table for the two project-2 guest types. Guest type 2 has no parameters tile, so
     * its positions run one lower: there, position 2 is the logout tile and exits the app. For
     * guest type 3, position 2 opens the parameters and position 3 exits.
     */
    private boolean showFragment(int i) {
        if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
            switch (i) {
                case 0:
                    new SoftwareFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "softwareFragment");
                    break;
                case 1:
                    new FirmVersionFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "firmVersionFragment");
                    break;
                case 2:
                    if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
                        exitSystem();
                    }else {
                        logout();
                    }
                    break;
                case 3:
                    showAgingTest();
                    break;
                case 4:
                    showSNFragment();
                    break;
                case 5:
                    // Position 5 holds advanced or device information according to the same
                    // password test SystemActivity used when building the list, so both sides pick
                    // the same panel.
                    if(Global.getInstance().getSystemPwd().equals("china")) {
                        showAdvancedFragment2();
                    }else {
                        showDeviceIDFragment();
                    }
                    break;
                case 6:
                    showCalibrationFragment();
                    break;
                case 7:
                    showAdvancedFragment();
                    break;
                case 8:
                    showCheckoutFragment();
                    break;
                case 9:
                    showAdvancedFragment2();
                    break;
            }
            return true;
        } else if (Global.getInstance().getGuestType() == 3 && Global.getInstance().getProjectType() == 2) {
            switch (i) {
                case 0:
                    new SoftwareFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "softwareFragment");
                    break;
                case 1:
                    new FirmVersionFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "firmVersionFragment");
                    break;
                case 2:
                    new ItemFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "itemFragment");
                    break;
                case 3:
                    exitSystem();
                    break;
                case 4:
                    showAgingTest();
                    break;
                case 5:
                    showSNFragment();
                    break;
                case 6:
                    if(Global.getInstance().getSystemPwd().equals("china")) {
                        showAdvancedFragment2();
                    }else {
                        showDeviceIDFragment();
                    }
                    break;
                case 7:
                    showCalibrationFragment();
                    break;
                case 8:
                    showAdvancedFragment();
                    break;
                case 9:
                    showCheckoutFragment();
                    break;
                case 10:
                    showAdvancedFragment2();
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for confirmation. On OK it opens LoginActivity and then closes the current activity
     * through AppManager; cancel does nothing.
     */
    private void logout() {
        final TwoBtnCommonDialog dialog = new TwoBtnCommonDialog();
        dialog.setContent(mContext.getString(R.string.logoutAccount));
        dialog.showAllowingStateLoss(mContext.getSupportFragmentManager(), "twoBtnCommonDialog");
        dialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                mContext.startActivity(new Intent(mContext,LoginActivity.class));
                AppManager.getAppManager().finishCurActivity(mContext);
            }

            @Override
            public void cancelListener() {

            }
        });
    }

    /**
     * Unlike logout, the listener is attached before the dialog is shown. On OK the app is exited
     * through AppUtil and the hosting activity is finished.
     */
    private void exitSystem() {
        TwoBtnCommonDialog dialog = new TwoBtnCommonDialog();
        dialog.setTitle(mContext.getString(R.string.warn));
        dialog.setContent(mContext.getString(R.string.sure_to_exit));
        dialog.setDialogInterface(new MyDialogInterface() {
            @Override
            public void okListener() {
                AppUtil.exitApp(mContext);
                mContext.finish();
            }

            @Override
            public void cancelListener() {

            }
        });
        dialog.showAllowingStateLoss(mContext.getSupportFragmentManager(), "btnCommonDialog");
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return itemBeans.size();
    }

    //内部类，绑定控件
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivPic;
        private TextView tvName;
        public ViewHolder(View view){
            super(view);
            ivPic = (ImageView) view.findViewById(R.id.ivPic);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }


    }

    /**
     * The rd tile reaches this at position 3 for guest type 2 on project 2, and at position 4
     * otherwise; each call shows a new fragment instance under a fixed tag.
     */
    private void showAgingTest() {
        agingTest();
    }

    //显示老化测试对话框
    private void agingTest() {
        new AgingFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "agingFragment");
    }

    private void showAdvancedFragment() {
        advancedFragment();
    }

    //显示系统高级对话框
    private void advancedFragment() {
        new SystemAdvancedFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "systemAdvancedFragment");
    }

    private void showSNFragment() {
        snFragment();
    }

    //显示SN代码对话框
    private void snFragment() {
        new SNFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "snFragment");
    }

    private void showDeviceIDFragment() {
        deviceIDFragment();
    }

    //显示设备ID
    private void deviceIDFragment() {
        new DeviceIDFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "deviceIDFragment");
    }

    private void showCalibrationFragment() {
        calibrationFragment();
    }

    private void calibrationFragment() {
        new CalibrationFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "calibrationFragment");
    }

    private void showCheckoutFragment() {
        checkoutFragment();
    }

    private void checkoutFragment() {
        new CheckoutFragment().showAllowingStateLoss(mContext.getSupportFragmentManager(), "checkoutFragment");
    }
    /**
     * Opens the second advanced panel directly, without the two-step wrapper the other panels use.
     */
    private void showAdvancedFragment2() {
        new SystemAdvancedFragment2().showAllowingStateLoss(mContext.getSupportFragmentManager(), "systemAdvancedFragment");
    }
}
