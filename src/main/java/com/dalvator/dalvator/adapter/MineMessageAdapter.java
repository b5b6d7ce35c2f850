/*
 * Shows the user's messages, each with time, title and content, in rows that expand and collapse.
 * Expansion state is kept in MessageBean.spread. A tap on the header flips it, spins the arrow
 * and, when the spin ends, rebinds the row so convert shows or hides the content block. Because
 * the state sits on the bean, an expanded message stays expanded after scrolling away and back.
 */
package com.dalvator.dalvator.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.MessageBean;

import java.util.List;

//我的消息适配器
public class MineMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    public MineMessageAdapter(List<MessageBean> data) {
        super(R.layout.item_mine_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_message_time, item.updateTime)
                .setText(R.id.tv_message_title, item.title)
                .setText(R.id.tv_message_content, item.content);
        // On each bind the arrow and content follow the flag: spread gives 180 degrees and a
        // visible content block, otherwise 0 and the block gone.
        ImageView view = helper.getView(R.id.iv_problem_spread);
        if (item.spread) {
            helper.setGone(R.id.ll_problem_spred_content, true);
            view.setRotation(180);
        } else {
            helper.setGone(R.id.ll_problem_spred_content, false);
            view.setRotation(0);
        }
        // The listener is set again on each bind, so it always closes over the bean and holder
        // currently bound to this view.
        helper.getView(R.id.ll_problem_spread).setOnClickListener(v -> {
            if (item.spread) {
                item.spread = false;
                // Collapsing goes from 180 to 360; 360 looks like 0, and the rebind after the
                // animation resets rotation to exactly 0 so the next expand starts from 0 again.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f).setDuration(200);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Rebinding waits until the spin ends, so the arrow finishes turning
                        // before the content appears or disappears.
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
                // Expanding spins from 0 to 180 over 200 ms, the same angle the rebind then sets.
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
