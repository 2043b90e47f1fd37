/*
 * Shows feedback questions as list rows, each with its date and any replies linked to it. The
 * constructor reads the question and answer lists from FeedData once. getView then matches answers
 * to a question by comparing each answer's pId with the question's id. Rows with no matching
 * answer hide both the answer block and the separator view. Row views are reused through a
 * HoldView tag, so every field is set again on each bind.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapteFeedReply extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private SimpleDateFormat format;
    private FeedData feedData;
    private List<Question> questions;
    private List<Answer> answers;

    public AdapteFeedReply(Context context, FeedData feedData) {
        this.context = context;
        format = new SimpleDateFormat("yyyy-MM-dd");
        this.feedData = feedData;
        this.questions = this.feedData.getQUESTION();
        this.answers = this.feedData.getANSWER();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null question list gives zero rows instead of failing.
     */
    @Override
    public int getCount() {
        if (questions != null)
            return questions.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = inflater.inflate(R.layout.adpter_feed_reply_item, null);
            holdView.feed_time_tv = (TextView) convertView.findViewById(R.id.feed_time_tv);
            holdView.feed_question_tv = (TextView) convertView.findViewById(R.id.feed_question_tv);
            holdView.feed_answer_tv = (TextView) convertView.findViewById(R.id.feed_answer_tv);
            holdView.answer_ll = (LinearLayout) convertView.findViewById(R.id.answer_ll);
            holdView.feed_fenge_v = convertView.findViewById(R.id.feed_fenge_v);


            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        holdView.feed_question_tv.setText(questions.get(position).getDetail());
        Date date;
        try {
            // Parsing with the date-only pattern and formatting again keeps just the
            // year-month-day prefix, dropping any time after it. If parsing fails, the exception
            // is only printed and the time text is left as it was.
            date = format.parse(questions.get(position).getCreatedTime());
            String stringDate = format.format(date);
            holdView.feed_time_tv.setText(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String answerDetial = isShowAnswer(questions.get(position).getId());
        // An empty result means no answer matched, so the answer area and divider are hidden;
        // otherwise both must be made visible again, because a recycled row may have had them
        // hidden.
        if ("".equals(answerDetial)) {
            holdView.answer_ll.setVisibility(View.GONE);
            holdView.feed_fenge_v.setVisibility(View.GONE);
        } else {
            holdView.answer_ll.setVisibility(View.VISIBLE);
            holdView.feed_fenge_v.setVisibility(View.VISIBLE);
            holdView.feed_answer_tv.setText(answerDetial);
        }
        return convertView;
    }

    /**
     * Despite its name, this returns the joined text of every answer whose pId equals id, each
     * followed by a newline, in list order. For example, two matching answers "A" and "B" give
     * "A\nB\n". A null answer list or no match gives "".
     */
    private String isShowAnswer(String id) {
        String answerStr = "";
        if (answers != null) {
            for (int i = 0; i < answers.size(); i++) {
                if (id.equals(answers.get(i).getpId())) {
                    answerStr = answerStr + answers.get(i).getDetail() + "\n";
                }
            }
        }
        return answerStr;
    }

    class HoldView {
        TextView feed_time_tv;
        TextView feed_question_tv;
        TextView feed_answer_tv;
        LinearLayout answer_ll;
        View feed_fenge_v;


    }

}
