/*
 * Feeds a RecyclerView with CardVoucherInfo rows inflated from item_cardvoucher and grouped
 * visually by their tag string. onCreateViewHolder inflates a row, and CardVoucherHolder looks up
 * its views once; onBindViewHolder then fills them from the list entry at that position. The
 * background colour comes from matching the tag against the three tag_String entries. The tag
 * label is shown only on the first row that carries that tag, found by a linear scan in
 * getPositionForSection. Rows with the same tag read as one group only when the caller keeps them
 * next to each other, because nothing here sorts the list.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.CardVoucherInfo;

import java.util.List;

public class CardVoucherAdapter extends RecyclerView.Adapter<CardVoucherAdapter.CardVoucherHolder> {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * The values compared with each item's tag: index 0, 1 and 2 select blue, green and red
     * backgrounds.
     */
    public String[] tag_String = {"智能筛选", "附近", "更多"};

    private List<CardVoucherInfo> mList;

    public CardVoucherAdapter(Context context, List<CardVoucherInfo> list) {
        this.mContext = context;
        this.mList = list;
        // The inflater is fetched once from the system service and reused for every row.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CardVoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so layout params come from the
        // RecyclerView while the RecyclerView attaches the row itself.
        CardVoucherHolder holder = new CardVoucherHolder(inflater.inflate(R.layout.item_cardvoucher, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CardVoucherHolder holder, int position) {
        CardVoucherInfo cardVoucherInfo = mList.get(position);
        // A tag that matches none of the three entries leaves the background unchanged.
        if(tag_String[0].equals(cardVoucherInfo.getTag())){
            holder.mLayout.setBackgroundColor(Color.BLUE);
        }else if(tag_String[1].equals(cardVoucherInfo.getTag())){
            holder.mLayout.setBackgroundColor(Color.GREEN);
        }else if(tag_String[2].equals(cardVoucherInfo.getTag())){
            holder.mLayout.setBackgroundColor(Color.RED);
        }
        holder.tv_tag.setText(cardVoucherInfo.getTag());
        holder.tv_type.setText(cardVoucherInfo.getType());
        holder.tv_time.setText(cardVoucherInfo.getTime());
        holder.tv_money.setText(cardVoucherInfo.getMoney());
        holder.tv_adress.setText(cardVoucherInfo.getAdress());
        // getIv_id must be a drawable resource id, since it goes straight to setImageResource.
        holder.iv_res.setImageResource(cardVoucherInfo.getIv_id());
        //当前位置是该分类第一次出现的位置时才显示分类标签
        if (position == getPositionForSection(position)) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(cardVoucherInfo.getTag());
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Takes a row position, reads that row's tag and returns the lowest index with an equal tag,
     * scanning from 0, so each bind costs one pass over the list. The row itself always matches,
     * so for a valid position the result is at most that position and the -1 return is not
     * reached.
     */
    public int getPositionForSection(int section) {
        String title=mList.get(section).getTag();
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getTag();
            if(title.equals(sortStr)){
               return i;
            }
        }
        return -1;
    }


    /**
     * Holds the seven views of one row, looked up once when the holder is created.
     */
    public class CardVoucherHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLayout;
        private ImageView iv_res;
        private TextView tv_tag;
        private TextView tv_type;
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_adress;

        public CardVoucherHolder(View itemView) {
            super(itemView);
            tv_tag = (TextView) itemView.findViewById(R.id.item_cardvourcher_tag);
            iv_res = (ImageView) itemView.findViewById(R.id.item_cardvourcher_res);
            tv_type = (TextView) itemView.findViewById(R.id.item_cardvourcher_type);
            tv_time = (TextView) itemView.findViewById(R.id.item_cardvourcher_time);
            tv_money = (TextView) itemView.findViewById(R.id.item_cardvourcher_money);
            tv_adress = (TextView) itemView.findViewById(R.id.item_cardvourcher_adress);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.item_cardvourcher_relativelayout);
        }
    }
}
