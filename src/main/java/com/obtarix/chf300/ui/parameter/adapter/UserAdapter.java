/*
 * Lists users with their name, password text and a checkbox. Each tick is written straight back
 * into that User's select flag, so the caller can read the chosen users from getList() after the
 * rows are ticked.
 */
package com.obtarix.chf300.ui.parameter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.bean.User;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private Context mContext;
    private List<User> mList;

    public UserAdapter(Context context, List<User> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getName());
        holder.tvPassword.setText(mList.get(position).getPasssword());

        // A recycled row still holds the listener and the tick of the user it showed before.
        holder.ck_select.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so restoring the tick from the model does not
        // write anything back into the User.
        holder.ck_select.setChecked(mList.get(position).isSelect());
        holder.ck_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the position captured at bind time; when the row is rebound for another
                // user, this listener is replaced.
                mList.get(position).setSelect(isChecked);
            }
        });
    }

    /**
     * Returns the same list the checkboxes edit, so the select flags set by taps are visible here.
     */
    public List<User> getList() {
        return mList;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox ck_select;
        private TextView tvName, tvPassword;

        public ViewHolder(View view) {
            super(view);
            ck_select = view.findViewById(R.id.ck_select);
            tvName = view.findViewById(R.id.tvName);
            tvPassword = view.findViewById(R.id.tvPassword);
        }
    }
}
