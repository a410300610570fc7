/*
 * Shows a two-sided body figure that the user flips with a 3D card turn and taps to open
 * GuideListActivity for the touched body part; the front lives in frameLayout1 and the back in
 * frameLayout2. A flip runs in two halves. applyRotation turns the container from 0 to 90 degrees,
 * then DisplayNextView posts SwapViews, which swaps the visible side, turns it back in from -90 to
 * 0 and toggles flag. flag is 0 while the front shows and -1 while the back shows.
 */
package com.meldarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.cloudcommunity.R;
import com.meldarel.act.GuideListActivity;
import com.meldarel.framework.BaseFragment;
import com.meldarel.ui.MImageView;
import com.meldarel.ui.Rotate3dAnimation;

public class GuideFragment1 extends BaseFragment {

	private RelativeLayout rlMain;
	private FrameLayout frameLayout1;
	private FrameLayout frameLayout2;
	/**
	 * Only ever 0 or -1: it starts at 0 and SwapViews toggles between the two, so the default
	 * branches never run.
	 */
	private int flag = 0;
	@Override
	public void refreshUI(Intent intent) {
		
	}
	@Override
	protected void initViews(View containerView) {
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up through getView(), which returns the view only once it exists, so
		// setup runs here and the inherited initViews(View) stays empty.
		initViews();
	}
	@Override
	protected int getContainerView() {
		return R.layout.guidefrag1;
	}
	@Override
	public String setParentTitle() {
		return null;
	}
	/**
	 * Performs the same flip as the rotate button, for callers outside the fragment.
	 */
	public void performRotation() {

		switch (flag) {

		case -1: {
			applyRotation(-1, 0, 90);
			break;
		}

		case 0: {
			applyRotation(0, 0, 90);
			break;
		}

		default:
			break;
		}

	}
	protected void initViews() {

		rlMain = (RelativeLayout) getView().findViewById(R.id.rl_main);

		frameLayout1 = (FrameLayout) getView().findViewById(R.id.fl_man);
		frameLayout2 = (FrameLayout) getView().findViewById(R.id.fl_man2);
		
		ImageView iv = (ImageView) getView().findViewById(R.id.iv);
		
		MImageView miv=(MImageView) getView().findViewById(R.id.miv);

		miv.setParentLayout(frameLayout1);
		miv.setImageResource(R.drawable.man_front22);

		MImageView miv2=(MImageView) getView().findViewById(R.id.miv2);
		miv2.setParentLayout(frameLayout2);
		miv2.setImageResource(R.drawable.man_back22);

		aq.find(R.id.btn_rotate).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (flag) {

				case -1: {
					applyRotation(-1, 0, 90);
					break;
				}

				case 0: {
					applyRotation(0, 0, 90);
					break;
				}

				default:
					break;
				}

			}

		});

		miv.setListener(new MImageView.OnBodyClickedListener() {
			@Override
			public void onBodyClicked(String type) {
				// The "type" extra is whatever body part MImageView reports; both sides send the
				// same "sex" value.
				goTo(GuideListActivity.class, new Intent().putExtra("type", type)
						.putExtra("sex", "2"));
			}
		});

		miv2.setListener(new MImageView.OnBodyClickedListener() {
			@Override
			public void onBodyClicked(String type) {
				goTo(GuideListActivity.class, new Intent().putExtra("type", type)
						.putExtra("sex", "2"));

			}
		});

	}

	private void applyRotation(int position, float start, float end) {

		// Find the center of the container
		final float centerX = rlMain.getWidth() / 2.0f;
		// The pivot is the container's centre; the first half runs for 500 ms with acceleration,
		// speeding up into the edge-on position at 90 degrees.
		final float centerY = rlMain.getHeight() / 2.0f;
		
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);

		rotation.setDuration(500);

		// Fill-after holds the container at 90 degrees until SwapViews starts the second half, so
		// the old side does not snap back between the two halves.
		rotation.setFillAfter(true);

		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		rlMain.startAnimation(rotation);

	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// Posting instead of swapping inline lets the swap and the new animation start after
			// the current animation callback has returned.
			rlMain.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {

			final float centerX = rlMain.getWidth() / 2.0f;
			final float centerY = rlMain.getHeight() / 2.0f;
			Rotate3dAnimation rotation = null;
			// Trace: flag 0 leads to applyRotation(0, …), so position 0 arrives here, the front
			// hides, the back shows and flag becomes -1; the next flip passes -1 and reverses
			// this.
			if (mPosition > -1) {

				frameLayout1.setVisibility(View.GONE);
				frameLayout2.setVisibility(View.VISIBLE);
				frameLayout2.requestFocus();

				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			} else {
				frameLayout2.setVisibility(View.GONE);
				frameLayout1.setVisibility(View.VISIBLE);
				frameLayout1.requestFocus();
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rlMain.startAnimation(rotation);
			// flag changes only here, after the second half has started, so a tap during the first
			// half still sees the old side.
			flag = flag == 0 ? -1 : 0;
		}
	}

}
