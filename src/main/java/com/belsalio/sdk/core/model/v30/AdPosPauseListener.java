/*
 * Shows a pause-time image ad over the host view group: show() reads the first entry of
 * mAdPos.mediaInfoList, builds a hidden full-size RelativeLayout holding a centered Fresco image,
 * adds an optional embedded image and caption through embedded(), and adds it all to mViewGroup.
 * The layout becomes visible, and the display is reported, only once Fresco delivers the final
 * image. The hierarchy and controller are cached in fields and reused across show() calls. stop()
 * and reset() remove the layout only while isView says it was added. When the first entry has no
 * source, nothing is shown and only the report is sent.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.report.v30.ReportManager;

/**
 * 暂停广告资源加载
 * 
 */
public class AdPosPauseListener extends AdPosBaseListener {

	/**
	 * Outer full-size container added to mViewGroup; kept so stop() and reset() remove this same
	 * instance.
	 */
	private RelativeLayout relativeLayout;
	private GenericDraweeHierarchyBuilder builder;
	private GenericDraweeHierarchy hierarchy;
	private DraweeController draweeController;
	/**
	 * True from a successful show() until the next stop() or reset(); it guards removeView so
	 * repeated calls do nothing.
	 */
	boolean isView;
	private ReportManager reportManager;

	public void show() {
		// The report singleton is used both in the image callback and in the empty-source branch.
		reportManager = reportManager.getInstance();
		// Only the first media entry is used. An empty list throws IndexOutOfBoundsException here,
		// and an empty or null source goes to the report-only branch.
		if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
			String itemName = mAdPos.mediaInfoList.get(0).getName();
			String url = mAdPos.mediaInfoList.get(0).getSource();
			relativeLayout = new RelativeLayout(mViewGroup.getContext());
			// Starts invisible so nothing shows before the image has loaded; onFinalImageSet below
			// switches it to VISIBLE.
			relativeLayout.setVisibility(View.INVISIBLE);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			relativeLayout.setLayoutParams(params);
			SimpleDraweeView imageView = new SimpleDraweeView(
					mViewGroup.getContext());
			// Id 1 identifies the main image inside relativeLayout2; the embedded image uses id 4
			// for its caption rules.
			imageView.setId(1);
			//动态获取大图尺寸
			int showImageWidth = DisplayManagers.GetInstance().changeWidthSize(
					950);
			int showImageHeight = DisplayManagers.GetInstance()
					.changeHeightSize(530);
			LayoutParams imag_params = new LayoutParams(showImageWidth,
					showImageHeight);

			imag_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(imag_params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag("item_image");
			/***
			 * 设置图片显示相关数据
			 */
			if (builder == null) {
				// Built once per listener and reused by later show() calls, with a 500 ms fade and
				// FIT_XY scaling so the image fills the computed size exactly.
				builder = new GenericDraweeHierarchyBuilder(mViewGroup
						.getContext().getResources());
				hierarchy = builder.setFadeDuration(500).build();
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			}
			imageView.setHierarchy(hierarchy);
			// Inner box holding the main image and, when present, the embedded image and caption,
			// so embedded() positions them relative to this box.
			relativeLayout2 = new RelativeLayout(mViewGroup.getContext());
			LayoutParams params1 = new LayoutParams(showImageWidth,
					showImageHeight);
			// params2 is replaced when relativeLayout2 is added with params1 below, which sizes it
			// like the main image and centers it.
			LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			relativeLayout2.setLayoutParams(params2);
			relativeLayout2.addView(imageView);
			// Embedded content is added only when innersource is non-null; an empty string still
			// enters this branch.
			if(mAdPos.mediaInfoList.get(0).getInnersource()!=null){
				int innermediapos = 0;
				int w = 0;
				int h = 0;
				// Missing values default to position 9 and a 180 by 180 size; a non-numeric string
				// makes Integer.valueOf throw NumberFormatException.
				innermediapos = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
						.getInnermediapos())?mAdPos.mediaInfoList.get(0).getInnermediapos():
							"9");
				w =	Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
						.getInnerwidth())?mAdPos.mediaInfoList.get(0).getInnerwidth():
							"180");
				h =	Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0)
						.getInnerheight())?mAdPos.mediaInfoList.get(0).getInnerheight():
							"180");
				SimpleDraweeView embedded = (SimpleDraweeView) embedded(innermediapos,w,h);
				
				embedded.setImageURI(Uri.parse(mAdPos.mediaInfoList.get(0).getInnersource()));
			}
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(relativeLayout2, params1);
			// Raising the layout when its focus changes keeps it drawn above its siblings in the
			// parent.
			relativeLayout
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							relativeLayout.bringToFront();

						}
					});

			Uri uri = Uri.parse(url);
			// Decoding all frames together with auto-play lets an animated source play once
			// loaded.
			ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
					.setDecodeAllFrames(true).build();
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
					.setImageDecodeOptions(decodeOptions).build();
			// Built on the first call only; later show() calls reuse this controller, so its
			// request and listener keep the first URL.
			if (draweeController == null) {
				draweeController = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request).setAutoPlayAnimations(true)
						.setControllerListener(new BaseControllerListener<ImageInfo>() {
							@Override
							public void onFinalImageSet(String id,
									ImageInfo imageInfo, Animatable animatable) {
								// Reveals the ad and reports only after the final image is set; a
								// failed load leaves it hidden and unreported.
								relativeLayout.setVisibility(View.VISIBLE);
								// mAdPos.id must have at least two characters, or substring
								// throws.
								reportManager
										.report(
												mAdPos.mediaInfoList.get(0)
														.getReportvalue(), 0,
												"0", mReportUrl,
												mAdPos.id.substring(0, 2));
								super.onFinalImageSet(id, imageInfo, animatable);
							}

						}).build();
			}
			imageView.setController(draweeController);
			mViewGroup.addView(relativeLayout);
			// Set after addView so stop() and reset() know there is a layout to remove.
			isView = true;
		} else {
			// url为空
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(),
					0, "0", mReportUrl, mAdPos.id.substring(0, 2));
		}
	}

	/**
	 * Identical to reset(): removes the layout if shown and clears isView, while the cached
	 * controller and hierarchy stay for the next show().
	 */
	public void stop() {
		if (isView) {
			mViewGroup.removeView(relativeLayout);
			isView = false;
		}
	}

	public void reset() {
		if (isView) {
			mViewGroup.removeView(relativeLayout);
			isView = false;
		}
	}

	/**
	 * Caption position code taken from innernamepos, or "0" when that is empty.
	 */
	private String innernamepos;
	private GenericDraweeHierarchyBuilder embeddedbuilder;
	private GenericDraweeHierarchy embeddedhierarchy;
	private RelativeLayout relativeLayout2;

	/**
	 * 对图片进行嵌入
	 * 
	 * @param n
	 * @param w
	 * @param h
	 */
	@SuppressLint("NewApi")
	private View embedded(int n, int w, int h) {
		// Size and placement rule of the embedded image inside relativeLayout2, chosen by n. Cases
		// 1 and 3 rely on RelativeLayout's default top alignment, and values outside 1 to 9 add no
		// rule, leaving the image at the top-left.
		LayoutParams embeddedlayoutParams = new LayoutParams(w, h);
		switch (n) {
		case 1:
			// 上左
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 2:
			// 上中
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 3:
			// 上右
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 4:
			// 中左
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 5:
			// 面中中
			DisplayManagers.GetInstance().init(mViewGroup.getContext());
			// Only this case initializes DisplayManagers with the context before centering.
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			break;
		case 6:
			// 中右
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 7:
			// 下左
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 8:
			// 下中
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 9:
			// 下右
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		default:
			break;
		}
		SimpleDraweeView embeddedimageView = new SimpleDraweeView(
				mViewGroup.getContext());
		// Id 4 lets the caption's alignment rules refer to this image.
		embeddedimageView.setId(4);
		LayoutParams imag_params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		embeddedimageView.setLayoutParams(embeddedlayoutParams);
		// Built once and reused; CENTER_CROP fills w by h while keeping the aspect ratio and
		// cropping what overflows.
		if (embeddedbuilder == null) {
			embeddedbuilder = new GenericDraweeHierarchyBuilder(mViewGroup
					.getContext().getResources());
			embeddedhierarchy = embeddedbuilder
					.setFadeDuration(500)
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
					.build();
		}
		embeddedimageView.setHierarchy(embeddedhierarchy);
		if (TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnernamepos())) {
			innernamepos = "0";
		} else {
			innernamepos = mAdPos.mediaInfoList.get(0).getInnernamepos();
		}
		TextView e_textView = new TextView(mViewGroup.getContext());
		// Even codes give a one-em-wide, multi-line caption that spans the image's height: 10 puts
		// it to the left, 12 to the right, and other even values such as the default 0 add no side
		// rule. Odd codes span the image's width, with 11 above and 13 below. A non-numeric code
		// throws NumberFormatException.
		if (Integer.valueOf(innernamepos) % 2 == 0) {
			LayoutParams textlayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textlayoutParams.addRule(RelativeLayout.ALIGN_TOP,
					embeddedimageView.getId());
			textlayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
					embeddedimageView.getId());
			e_textView.setEms(1);
			e_textView.setSingleLine(false);
			if ("10".equals(innernamepos)) {

				textlayoutParams.addRule(RelativeLayout.LEFT_OF,
						embeddedimageView.getId());
			} else if ("12".equals(innernamepos)) {
				textlayoutParams.addRule(RelativeLayout.RIGHT_OF,
						embeddedimageView.getId());
			}
			e_textView.setLayoutParams(textlayoutParams);
		} else {
			LayoutParams textlayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textlayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
					embeddedimageView.getId());
			textlayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					embeddedimageView.getId());
			if ("11".equals(innernamepos)) {

				textlayoutParams.addRule(RelativeLayout.ABOVE,
						embeddedimageView.getId());
			} else if ("13".equals(innernamepos)) {
				textlayoutParams.addRule(RelativeLayout.BELOW,
						embeddedimageView.getId());
			}
			e_textView.setLayoutParams(textlayoutParams);
		}

		e_textView.setText(mAdPos.mediaInfoList.get(0).getInnercontent());
		e_textView.setTextColor(Color.WHITE);
		// The caption is added before the image; RelativeLayout resolves id-based rules by
		// dependency, not by child order.
		relativeLayout2.addView(e_textView);
		relativeLayout2.addView(embeddedimageView);
		// Returned so show() can set the embedded image's URI.
		return embeddedimageView;
	}

}
