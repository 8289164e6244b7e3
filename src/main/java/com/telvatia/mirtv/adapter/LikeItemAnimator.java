/*
 * Item animator that plays a short scale pulse when a row is changed with the like payload, and
 * keeps the default animations for everything else. recordPreLayoutInformation captures the
 * payload in PayloadInfo. animateChange recognises that info and pulses CountRowHolder or
 * PosterHolder views. Because canReuseUpdatedViewHolder accepts every holder, the changed row
 * keeps its holder, so the pulse runs on the view already on screen.
 */
package com.telvatia.mirtv.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.holder.CountRowHolder;
import com.telvatia.mirtv.holder.PosterHolder;

import java.util.List;

public class LikeItemAnimator extends DefaultItemAnimator {
    /**
     * Shared by all instances; each animator only reads its curve.
     */
    private final static DecelerateInterpolator interpolator = new DecelerateInterpolator();

    @Override
    public ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state,
                                                     RecyclerView.ViewHolder viewHolder,
                                                     int changeFlags,
                                                     List<Object> payloads) {
        // This is an equality test, not a bit test, so a change that carries any other flag as
        // well gets the default handling.
        if (changeFlags == FLAG_CHANGED) {
            // The first String payload wins. Payloads of other types are skipped.
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new PayloadInfo((String) payload);
                }
            }
        }

        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder,
                                 ItemHolderInfo preInfo,
                                 ItemHolderInfo postInfo) {

        // A like change queues nothing for runPendingAnimations: the pulse runs on its own
        // animator and the change is reported finished at once, so the holder can be recycled.
        // Any other change gets the default animation.
        if (preInfo instanceof PayloadInfo) {

            PayloadInfo info = (PayloadInfo) preInfo;

            // The two holder checks are independent. A holder that is neither type gets no pulse
            // but is still reported finished below.
            if ((newHolder instanceof CountRowHolder)) {
                CountRowHolder holder = (CountRowHolder) newHolder;
                if ("action_like_image_button"
                        .equals(info.payload)) {

                    playLikePulse(holder);
                }
            }

            if ((newHolder instanceof PosterHolder)) {
                PosterHolder holderPoster = (PosterHolder) newHolder;
                if ("action_like_image_button"
                        .equals(info.payload)) {

                    playLikePulseAlt(holderPoster);
                }
            }
            dispatchAnimationFinished(newHolder);
            // False tells RecyclerView that nothing was queued, so runPendingAnimations is not
            // needed for this change.
            return false;
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    private void playLikePulse(CountRowHolder holder) {
        AnimatorSet set = new AnimatorSet();

        // Scales the whole row to 90% and back to full size on both axes over 600 ms, slowing
        // toward each target.
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                holder.itemView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f,
                        0.9f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f,
                        0.9f, 1.0f));
        pulseAnimator.setInterpolator(interpolator);
        pulseAnimator.setDuration(600);

        // The set holds this single animator and starts it at once, outside the pending queue of
        // the item animator.
        set.playTogether(pulseAnimator);
        set.start();
    }

    /**
     * Same pulse as playLikePulse, applied to a PosterHolder's view.
     */
    private void playLikePulseAlt(PosterHolder holder) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                holder.itemView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f,
                        0.9f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f,
                        0.9f, 1.0f));
        pulseAnimator.setInterpolator(interpolator);
        pulseAnimator.setDuration(600);

        set.playTogether(pulseAnimator);
        set.start();
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returning true for every holder means a change never creates a second holder, so
        // oldHolder and newHolder in animateChange are the same.
        return true;
    }

    /**
     * Carries the payload from pre-layout to animateChange, which recognises it by type.
     */
    public static class PayloadInfo extends ItemHolderInfo {
        String payload;

        PayloadInfo(String payload) {
            this.payload = payload;
        }
    }
}
