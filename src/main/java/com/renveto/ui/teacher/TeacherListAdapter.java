/*
 * Binds each Teacher into one row of the leader list, showing logo, leader and team names, member
 * count, level and score, and opens that leader's detail screen when the row is tapped.
 */
package com.renveto.ui.teacher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.FormatUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Teacher;

import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class TeacherListAdapter extends ViewHolderAdapter<Teacher> {

    /**
     * Kept so the row click can start the detail activity with the context the adapter was built
     * with.
     */
    public Context context;

    public TeacherListAdapter(Context context, List<Teacher> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_list_item;
    }

    @Override
    public void bindView(ViewHolder holder, final Teacher teacher, int position, View convertView) {

        ImageView logoIv = (ImageView) holder.findView(R.id.logoIv);
        TextView teacherNameTv = (TextView) holder.findView(R.id.teacherNameTv);
        TextView teamNameTv = (TextView) holder.findView(R.id.teamNameTv);
        TextView numberTv = (TextView) holder.findView(R.id.numberTv);
        TextView amountTv = (TextView) holder.findView(R.id.amountTv);
        TextView levelTv = (TextView) holder.findView(R.id.levelTv);

        ImageHelper.displayImage(teacher.getLogo(), logoIv);
        teacherNameTv.setText(teacher.getLeaderName());
        teamNameTv.setText(teacher.getName());
        numberTv.setText(teacher.getLeagureNumber() + "人");
        levelTv.setText(teacher.getLevel());
        // The newline puts the score label and the formatted score on two lines.
        amountTv.setText("魅力值\n" + FormatUtil.formatInteger(teacher.getScore()));

        // The listener is set again on every bind because rows are recycled; the final teacher
        // captured here ties each tap to the item the row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherDetailActivity.start(context, teacher);
            }
        });

    }
}
