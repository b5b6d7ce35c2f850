/*
 * Shows FAQ entries, question as title and answer as body, in rows that expand and collapse. Each
 * ProblemBean keeps its own spread flag. A tap on the header flips the flag, spins the arrow and,
 * when the spin ends, rebinds the row so convert shows or hides the answer.
 */
package com.dalvator.dalvator.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProblemBean;

import java.util.List;

//问题适配器
public class ProblemAdapter extends BaseQuickAdapter<ProblemBean, BaseViewHolder> {

    public ProblemAdapter(List<ProblemBean> data) {
        super(R.layout.item_problem, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemBean item) {
        helper.setText(R.id.tv_problem_title, item.question);
        // Answers may hold a literal backslash followed by n; turning that pair into a real
        // newline makes the text break there, so stored a\nb displays as two lines.
        helper.setText(R.id.tv_problem_content, item.answer.replace("\\n","\n"));
        ImageView view = helper.getView(R.id.iv_problem_spread);
        // On each bind the flag drives both views: spread means a visible answer and an arrow at
        // 180 degrees, otherwise the answer is gone and the arrow at 0.
        if (item.spread) {
            helper.setGone(R.id.ll_problem_spred_content, true);
            view.setRotation(180);
        } else {
            helper.setGone(R.id.ll_problem_spred_content, false);
            view.setRotation(0);
        }
        // The flag changes immediately, but the answer only appears or disappears after the 200 ms
        // spin, when notifyItemChanged rebinds this position.
        helper.getView(R.id.ll_problem_spread).setOnClickListener(v -> {
            if (item.spread) {
                item.spread = false;
                // Collapse runs from 180 to 360, visually 0; the rebind then sets rotation to 0,
                // so the next expand again runs 0 to 180.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f).setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        notifyItemChanged(helper.getAdapterPosition());
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                objectAnimator.start();
            } else {
                item.spread = true;
                // Expand runs from 0 to 180, ending where the rebind places the arrow.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f).setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        notifyItemChanged(helper.getAdapterPosition());
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                objectAnimator.start();
            }
        });
    }
}
