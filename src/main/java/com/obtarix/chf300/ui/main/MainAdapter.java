/*
 * Binds each ItemBean's name and image into an item_system cell. Only the image is clickable, and
 * a click is dispatched by the adapter position captured at bind time, not by the bean's content.
 * The adapter keeps the list passed in, so later changes to that list show only after the
 * RecyclerView is notified.
 */
package com.obtarix.chf300.ui.main;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.bean.ItemBean;
import com.obtarix.chf300.ui.system.SystemActivity;
import com.obtarix.chf300.ui.test.TestActivity;
import com.obtarix.chf300.util.AppUtil;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;

import java.util.List;

/**
 * Grid adapter for the main tiles, in the order MainActivity builds them: test, data, setting,
 * system. The test tile opens the test screen and the system tile the system screen; the data and
 * setting tiles have no screen.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private BaseActivity mContext;
    private List<ItemBean> itemBeans;

    /**
     * Stores the caller's list itself, not a copy.
     */
    public MainAdapter(BaseActivity context, List<ItemBean> data) {
        this.mContext = context;
        this.itemBeans = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout parameters, with attachToRoot false because RecyclerView
        // attaches the view itself.
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system, viewGroup, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.tvName.setText(itemBeans.get(i).getName());
        viewHolder.ivPic.setImageResource(itemBeans.get(i).getSrcId());
        // A new listener is set on each bind, replacing the one left by an earlier bind of this
        // recycled holder.
        viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps are dropped before the beep, so one burst opens at most one
                // screen.
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                CommonUtil.buzzer(mContext);
                // Position 0 opens TestActivity and position 3 opens SystemActivity; any other
                // position only beeps.
                switch (i) {
                    case 0:
                        AppUtil.startActivity(mContext, TestActivity.class);
                        break;
                    case 3:
                        AppUtil.startActivity(mContext, SystemActivity.class);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per bean; an empty list shows no tiles.
        return itemBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind.
            ivPic = (ImageView) view.findViewById(R.id.ivPic);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }
    }
}
