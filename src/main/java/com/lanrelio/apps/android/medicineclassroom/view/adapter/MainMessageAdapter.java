/*
 * Shows chat conversations from the Hyphenate chat SDK as rows in a RecyclerView, one
 * MessageCTwoHolder per conversation. The caller hands in the list through setmData. Each bind
 * reads the conversation's latest message to fill in the name, a text preview, the unread count
 * and the time. Tapping a row looks up the conversation at that adapter position and opens
 * ChatActivity with the conversation's user name as the "userId" extra.
 */
package com.lanrelio.apps.android.medicineclassroom.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.view.activity.message.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Package：com.lanrelio.apps.android.medicineclassroom.view.adapter
 * Description：环信
 */
public class MainMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = MainMessageAdapter.class.getSimpleName();
    /**
     * Used for inflating rows. Each holder keeps its own copy of it for starting ChatActivity.
     */
    public final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<EMConversation> mData;

    public List<EMConversation> getmData() {
        return mData;
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView, so the caller
     * must refresh the view itself. A null list becomes an empty one, so binding and counting see
     * zero rows.
     */
    public void setmData(List<EMConversation> pData) {
        if (pData == null) {
            mData = new ArrayList<>();
        } else {
            this.mData = pData;
        }
    }

    public MainMessageAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, which is why onBindViewHolder can cast each
        // holder to MessageCTwoHolder.
        return new MessageCTwoHolder(mLayoutInflater.inflate(R.layout.view_item_message_ctwo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageCTwoHolder) holder).mImageView.setImageResource(R.drawable.icon_home_edu);
        ((MessageCTwoHolder) holder).textTitle.setText(mData.get(position).getUserName());
        // The conversation is looked up again here because the title set just above is replaced
        // below with the user name of the latest message.
        EMConversation conversation = mData.get(position);
        // 获取最新一条记录
        EMMessage message = conversation.getLastMessage();
        String subtitle = "";
        ((MessageCTwoHolder) holder).textTitle.setText(message.getUserName());
        // Only a text message gives a preview, and an empty body still gives an empty string. Any
        // other message type leaves the subtitle empty, so a recycled row never shows the previous
        // row's text.
        switch (message.getType()) {
            case TXT:
                // 强制类型转换
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                subtitle = TextUtils.isEmpty(body.getMessage()) ? "" : body.getMessage();
                break;
            default:
                break;
        }
        ((MessageCTwoHolder) holder).textSubtitle.setText(subtitle);
        ((MessageCTwoHolder) holder).textTipCount.setText("" + conversation.getUnreadMsgCount());
        ((MessageCTwoHolder) holder).textDate.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setmData has been called, because mData starts out null.
        return mData == null ? 0 : mData.size();
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_CONE,
        ITEM_TYPE_CTWO
    }

    public class MessageCOneHolder extends RecyclerView.ViewHolder {
        CircleImageView mImageView;
        TextView textTitle;
        TextView textTipCount;

        MessageCOneHolder(View view) {
            super(view);
            mImageView = (CircleImageView) view.findViewById(R.id.img_left4cone);
            textTitle = (TextView) view.findViewById(R.id.tv_title4cone);
            textTipCount = (TextView) view.findViewById(R.id.tv_count_tip4cone);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public class MessageCTwoHolder extends RecyclerView.ViewHolder {
        CircleImageView mImageView;
        TextView textTitle;
        TextView textSubtitle;
        TextView textDate;
        TextView textTipCount;
        /**
         * Copied from the enclosing adapter when the holder is built, and used by the click
         * handler to start ChatActivity.
         */
        private Context context = mContext;

        MessageCTwoHolder(View view) {
            super(view);
            mImageView = (CircleImageView) view.findViewById(R.id.img_left4ctwo);
            textTitle = (TextView) view.findViewById(R.id.tv_title4ctwo);
            textSubtitle = (TextView) view.findViewById(R.id.tv_subtitle4ctwo);
            textDate = (TextView) view.findViewById(R.id.tv_time4ctwo);
            textTipCount = (TextView) view.findViewById(R.id.tv_count_tip4ctwo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not at bind time, so the extra names the
                    // conversation currently in mData at that position. For example, a tap on the
                    // third row opens the chat for mData.get(2).getUserName().
                    context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", mData.get(getAdapterPosition()).getUserName()));
                    Log.d("MessageCTwoHolder", "onClick--> position = " + MessageCTwoHolder.this.getPosition());
                }
            });
        }
    }
}
