/*
 * Shows a list of test item parameters, each row with name, code and a reference text built from
 * the item's min, max and unit, or taken from ItemParaUtil for specially handled names. During
 * binding, the reference TextView gets a Boolean tag that marks whether the row can be edited. The
 * row click handler reads that tag and either opens ItemEditFragment for the item or shows a
 * not-editable toast. The adapter keeps the caller's list, so the edit dialog is handed the
 * ItemPara object held in that list.
 */
package com.obtarix.chf300.ui.parameter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.database.ItemPara;
import com.obtarix.chf300.ui.parameter.ItemEditFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DoubleClick;
import com.obtarix.chf300.util.ItemParaUtil;
import com.obtarix.chf300.util.ToastUtil;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemPara> mList;

    public ItemAdapter(Context context, List<ItemPara> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_item,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ItemPara itemPara = mList.get(position);
        viewHolder.tvItem.setText(itemPara.getName());
        viewHolder.tvCode.setText(itemPara.getCode());
        // Names matched by ItemParaUtil take their reference text from showItemParaRef240315. An
        // empty result falls back to "-" and marks the row as not editable.
        if (ItemParaUtil.isSpecificItemPara240315(itemPara.getName())) {
            String value = ItemParaUtil.showItemParaRef240315(itemPara);
            if (TextUtils.isEmpty(value)) {
                viewHolder.tvRef.setText("-");
                viewHolder.tvRef.setTag(false);//设置标记不可点击
            } else {
                viewHolder.tvRef.setText(value);
                viewHolder.tvRef.setTag(true);//设置标记可点击
            }
        } else if (!TextUtils.isEmpty(mList.get(position).getMin())
                || !TextUtils.isEmpty(mList.get(position).getMax()) ||
                !"-".equals(mList.get(position).getUnit())) {
            // Reached when min or max is non-empty or the unit is anything but "-". Ferr shows two
            // value-unit pairs, e.g. min 30, max 400, unit ng/ml gives "30 ng/ml; 400 ng/ml",
            // while other items give "30-400 ng/ml".
            if ("Ferr".equals(mList.get(position).getName())) {
                //铁蛋白项目分两段显示
                viewHolder.tvRef.setText(mList.get(position).getMin() + " " + mList.get(position).getUnit() +
                        "; " + mList.get(position).getMax() + " " + mList.get(position).getUnit());
            } else {
                viewHolder.tvRef.setText(mList.get(position).getMin() + "-" +
                        mList.get(position).getMax() + " " + mList.get(position).getUnit());
            }
            viewHolder.tvRef.setTag(true);//设置标记可点击
        } else {
            // No min, no max and a "-" unit: the row shows "-" and is not editable.
            viewHolder.tvRef.setText("-");
            viewHolder.tvRef.setTag(false);//设置标记不可点击
        }

        //参考值文字过长时缩小字号
        if(viewHolder.tvRef.getText().toString().length() > 30){
            // Texts over 30 characters, such as a long two-part Ferr range, drop to 18 sp so they
            // fit the cell.
            viewHolder.tvRef.setTextSize(18);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped before the buzzer sounds.
                if (DoubleClick.isFastDoubleClick()) {
                    return;
                }
                // The cast requires the adapter to be built with a BaseActivity context; the same
                // cast supplies the fragment manager below.
                CommonUtil.buzzer((BaseActivity) mContext);
                // Every branch of the binding above sets this tag, so the unboxing cast finds a
                // Boolean here.
                if ((boolean) viewHolder.tvRef.getTag()) {
                    ItemEditFragment itemEditFragment = new ItemEditFragment();
                    itemEditFragment.setItemPara(mList.get(position));
                    itemEditFragment.showAllowingStateLoss(((BaseActivity) mContext).getSupportFragmentManager(),
                            "itemEditFragment");
                } else {
                    ToastUtil.showToast(mContext, R.string.itemNoEdit);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views; the code and reference texts go into the views with ids tvBatchNum
     * and tvValidity.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemView;
        private TextView tvItem, tvCode, tvRef;

        public ViewHolder(View view) {
            super(view);
            itemView = view.findViewById(R.id.itemView);
            tvItem = view.findViewById(R.id.tvItem);
            tvCode = view.findViewById(R.id.tvBatchNum);
            tvRef = view.findViewById(R.id.tvValidity);
        }
    }

    // 需要外部访问，所以需要设置public权限
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // 回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 声明自定义的监听接口
    private OnItemClickListener listener;
}
