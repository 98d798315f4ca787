/*
 * Lists management menu entries as icon-and-title rows, taking titles and icon resource ids from
 * two parallel lists, where index i of each forms row i. Taps on a row pass the row's position to
 * an optional listener.
 */
package com.evlato.waimaistaff.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.waimaistaff.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerItemAdapter extends RecyclerView.Adapter<ManagerItemAdapter.ManagerHolder> {
  List<String> titleData = new ArrayList<>();
  List<Integer> iconData = new ArrayList<>();
  Context context;


  public ManagerItemAdapter(Context context) {
    this.context = context;
  }

  /**
   * Both lists are kept by reference and must be the same length, because the row count comes from
   * titleData alone; notifyDataSetChanged is not called here, so set the data before the list is
   * laid out or refresh it afterwards.
   */
  public void setData(List<String> titleData, List<Integer> iconData) {
    this.titleData = titleData;
    this.iconData = iconData;
  }

  @Override
  public ManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.adapter_manager_item, null);
    return new ManagerHolder(view);
  }

  @Override
  public void onBindViewHolder(ManagerHolder holder, final int position) {
    holder.managerTitle.setText(titleData.get(position));
    // iconData holds drawable resource ids, which setImageResource loads.
    holder.managerIcon.setImageResource(iconData.get(position));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(v, position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return titleData.size();
  }

  class ManagerHolder extends RecyclerView.ViewHolder {
    /**
     * Both views are found with findViewById in the constructor, once for each holder.
     */
    ImageView managerIcon;
    TextView managerTitle;

    public ManagerHolder(View itemView) {
      super(itemView);
      managerIcon = (ImageView) itemView.findViewById(R.id.manager_icon);
      managerTitle = (TextView) itemView.findViewById(R.id.manager_title);
    }
  }

  /**
   * Optional; row taps do nothing while it is null.
   */
  OnItemClickListener listener;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    public void onItemClick(View view, int position);
  }
}
