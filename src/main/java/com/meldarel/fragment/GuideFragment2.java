/*
 * A fragment that shows two framed images, a front and a back, and flips between them with a
 * two-stage 3D turn of the shared container rlMain. A button click, or performRotation, reads flag
 * and calls applyRotation, which turns rlMain from 0 to 90 degrees. When that ends,
 * DisplayNextView posts SwapViews, which swaps which frame is visible, turns rlMain from -90 back
 * to 0, and then toggles flag. Tapping a body area on either image opens GuideListActivity with
 * the tapped type.
 */
package com.meldarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.cloudcommunity.R;
import com.meldarel.act.GuideListActivity;
import com.meldarel.framework.BaseFragment;
import com.meldarel.ui.MImageView;
import com.meldarel.ui.Rotate3dAnimation;

public class GuideFragment2 extends BaseFragment{
	
	private FrameLayout frameLayout1;
	private FrameLayout frameLayout2;
	private RelativeLayout rlMain;
	/**
	 * Only 0 and -1 ever occur, and only SwapViews.run changes the value, after the visible frame
	 * has been swapped.
	 */
	private int flag = 0;//0显示WOMAN_FRONT -1显示WOMAN_BACK
	
	@Override
	protected void initViews(View v) {
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs here rather than in initViews(View) because the no-argument version looks views up
		// through getView(), which is set once the view has been created.
		initViews();
	}
	
	@Override
	protected int getContainerView() {
		return R.layout.guidefrag2;
	}

	@Override
	public String setParentTitle() {
		return null;
	}
	
	/**
	 * Takes the same path as the rotate button, so calling it has the same effect as a tap.
	 */
	public void performRotation() {
		
		switch (flag) {
		case -1:
			applyRotation(-1, 0, 90);
			break;
		case 0:
			applyRotation(0, 0, 90);
			break;
		default:
			break;
		}
		
	}
	
	protected void initViews() {
		rlMain = (RelativeLayout) getView().findViewById(R.id.rl_main);
		frameLayout1 = (FrameLayout) getView().findViewById(R.id.fl_woman);
		frameLayout2 = (FrameLayout) getView().findViewById(R.id.fl_woman2);
		
		final MImageView myImageView = (MImageView) getView().findViewById(R.id.miv);
		myImageView.setParentLayout(frameLayout1);
		myImageView.setImageResource(R.drawable.woman_front22);
		
		final MImageView myImageView2 = (MImageView) getView().findViewById(R.id.miv2);
		myImageView2.setParentLayout(frameLayout2);
		myImageView2.setImageResource(R.drawable.woman_back22);
		
		aq.find(R.id.btn_rotate).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					switch (flag) {
					case -1:
						applyRotation(-1, 0, 90);
						break;
					case 0:
						applyRotation(0, 0, 90);
						break;
					default:
						break;
					}
			}
		});
		myImageView.setListener(new MImageView.OnBodyClickedListener() {
			
			@Override
			public void onBodyClicked(String pType) {
				// The tapped type is passed through unchanged as "type", while "sex" is fixed at
				// "1" for both images.
				goTo(GuideListActivity.class, new Intent().putExtra("type", pType).putExtra("sex", "1"));
			}
		});
		
		myImageView2.setListener(new MImageView.OnBodyClickedListener() {
			
			@Override
			public void onBodyClicked(String pType) {
				goTo(GuideListActivity.class, new Intent().putExtra("type", pType).putExtra("sex", "1"));
			}
		});

	}

	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = rlMain.getWidth() / 2.0f;
		final float centerY = rlMain.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start,
				end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		// Holding the 90-degree end pose keeps the outgoing frame edge-on until SwapViews starts
		// the second animation.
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
			// Posting runs the swap on rlMain's message queue after this callback has returned,
			// not inside the animation's end handling.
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
			Rotate3dAnimation rotation;

			// A position of 0 shows frameLayout2 and a position of -1 shows frameLayout1; both
			// cases then turn in from -90 degrees to face the viewer.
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
			// Flipping flag here means that, starting at 0, the first flip shows frameLayout2 and
			// sets flag to -1, and the next click then brings frameLayout1 back.
			flag = flag == 0 ? -1 : 0;
		}

	}

	@Override
	public void refreshUI(Intent pArg0) {
		
	}
	

}
