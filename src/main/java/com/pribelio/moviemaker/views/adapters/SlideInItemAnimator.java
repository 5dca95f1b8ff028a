/*
 * Item animator that slides newly added ToolAdapter rows up from one screen height below their
 * place. Each layout position slides in only once, in increasing order. Change animations are
 * finished at once. For a change, recordPreLayoutInformation keeps the first String payload in a
 * TextItemHolderInfo. endAnimation and endAnimations cancel any AnimatorSet held in the per-holder
 * maps.
 */
package com.pribelio.moviemaker.views.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.pribelio.moviemaker.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideInItemAnimator extends DefaultItemAnimator {

		private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

		Map<RecyclerView.ViewHolder, AnimatorSet> addAnimations = new HashMap<>();
		Map<RecyclerView.ViewHolder, AnimatorSet> changeAnimations = new HashMap<>();

		/**
		 * Highest position that has slid in so far. It starts below every layout position, so the
		 * first row added, at position 0, animates.
		 */
		private int lastAnimatedPosition = -2;

		@Override
		public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
				// Returning true lets RecyclerView rebind the same holder for a change, so
				// animateChange usually gets oldHolder == newHolder.
				return true;
		}

		@Override
		public ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
				// Only changes flagged FLAG_CHANGED that carry a String payload get a
				// TextItemHolderInfo. Every other case falls back to the default record.
				if (changeFlags == FLAG_CHANGED) {
						for (Object payload : payloads) {
								if (payload instanceof String) {
									return new TextItemHolderInfo((String) payload);
								}
						}
				}
				return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
		}

		@Override
		public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
			// only holders past the last animated position slide in
			if (viewHolder.getLayoutPosition() > lastAnimatedPosition) {
					// Example: rows added at 0, 1 and 2 each slide in and leave this at 2. A later
					// add at position 1 is finished at once, with no motion. The cast means a
					// holder of any other type throws ClassCastException.
					lastAnimatedPosition = viewHolder.getLayoutPosition();
					slideIn((ToolAdapter.ToolViewHolder) viewHolder);
			} else {
					dispatchAddFinished(viewHolder);
			}
			// Returning false asks for no runPendingAnimations pass. The slide is already running,
			// and its end listener reports the add as finished.
			return false;
		}

		private void slideIn(final ToolAdapter.ToolViewHolder holder) {

			// The row is moved one screen height down before animate() starts, so it rises from
			// off-screen to its place over 700 ms and slows as it lands.
			int startDelta = ScreenUtils.getScreenHeight(holder.itemView.getContext());
			holder.itemView.setTranslationY(startDelta);
			holder.itemView
							.animate()
							.translationY(0)
							.setInterpolator(new DecelerateInterpolator(3.f))
							.setDuration(700)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
										dispatchAddFinished(holder);
								}
							}).start();
		}

		@Override
		public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {

				// The change is reported finished right away. The new holder is reported
				// separately only when it differs from the old one, so one holder is never
				// reported twice.
				cancelAnimations(newHolder);
				dispatchChangeFinished(oldHolder, true);
				if (newHolder != oldHolder) {
						dispatchChangeFinished(newHolder, false);
				}
				return false;
		}

		private void cancelAnimations(RecyclerView.ViewHolder holder) {
				if (addAnimations.containsKey(holder)) {
						addAnimations.get(holder).cancel();
				}
				if (changeAnimations.containsKey(holder)) {
						changeAnimations.get(holder).cancel();
				}
		}

		@Override
		public void endAnimation(RecyclerView.ViewHolder item) {
				// The default animator's work for this holder is ended first, then any AnimatorSet
				// held for it in the maps is cancelled.
				super.endAnimation(item);
				cancelAnimations(item);
		}

		@Override
		public void endAnimations() {
				super.endAnimations();
				for (AnimatorSet animator : addAnimations.values()) {
						animator.cancel();
				}
		}

		/**
		 * Carries the String payload of a change from the pre-layout pass to animateChange.
		 */
		public static class TextItemHolderInfo extends ItemHolderInfo {
				public String text;
				public TextItemHolderInfo(String text) {
						this.text = text;
				}
		}
}
