/*
 * Displays messages in a RecyclerView. Each row shows a title and a send time split out of the
 * message title, plus the content and an unread marker. setMeaaageData copies the given messages
 * into the adapter's own list and redraws all rows. One ItemClickListener is set on the adapter
 * and handed to each MessageViewHolder when it is created, and the holder forwards row taps and
 * long presses with its position.
 */
package com.fennevel.deviceonline.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明 ：消息界面的消息展示列表
 */
public class EquiMessageAdapter extends RecyclerView.Adapter<EquiMessageAdapter.MessageViewHolder> {

    List<MessageBean> messageList;

    public EquiMessageAdapter() {
        super();
        // Starting with an empty list lets getItemCount return zero before any data arrives.
        messageList = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than the reference, so later changes to the caller's list don't
     * reach the adapter. The argument must not be null, because ArrayList.addAll throws on null.
     */
    public void setMeaaageData(List<MessageBean> messageList) {
        if (this.messageList != null) {
            this.messageList.clear();
        }
        this.messageList.addAll(messageList);
        notifyDataSetChanged();
    }

    @Override
    public EquiMessageAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_equimessage_adapter, parent, false);
        return new MessageViewHolder(itemView, itemClickListener);
    }

    @Override
    public void onBindViewHolder(final EquiMessageAdapter.MessageViewHolder holder, int position) {

        // The title is split on a literal "|", escaped because split takes a regex. Part 0 becomes
        // the title and part 1 the send time, so every title needs a "|" followed by text:
        // "Notice|10:15" gives title "Notice" and time "10:15".
        String[] aArray = messageList.get(position).getTitle().split("\\|");
        holder.tv_title.setText(aArray[0]);
        holder.tv_content.setText(messageList.get(position).getContent());

        holder.tv_sendTime.setText(aArray[1]);

        if (messageList.get(position).getReaded()) {
            // INVISIBLE hides the unread marker but keeps its space, so read and unread rows stay
            // aligned.
            holder.iv_read.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_read.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (messageList != null) ? messageList.size() : 0;
    }


    /**
     * Holders copy this when they are created, so it should be set before rows are built.
     */
    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ItemClickListener itemClickListener;
        public ImageView iv_read, iv_detail;
        public TextView tv_message_type, tv_sendTime, tv_title, tv_content, tv_adress;

        public MessageViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            // 将全局的监听绑定到每一个条目上
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            iv_read = (ImageView) itemView.findViewById(R.id.iv_read);
            iv_detail = (ImageView) itemView.findViewById(R.id.iv_detail);
            tv_message_type = (TextView) itemView.findViewById(R.id.tv_message_type);
            tv_sendTime = (TextView) itemView.findViewById(R.id.tv_sendTime);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_adress = (TextView) itemView.findViewById(R.id.tv_adress);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemcClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(v, getPosition());
            }
            // Returning true consumes the long press, so the same touch does not also fire
            // onClick.
            return true;
        }
    }

    public interface ItemClickListener {
        void onItemcClick(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
