/*
 * Runs the feedback form: it shows the signed-in user's name and formatted phone, loads the
 * problem categories and the photo limit, and lets the user pick one category, type a description
 * and attach images. On submit, every non-empty image path is turned into a File and uploaded
 * through the view model. When the upload result arrives, the returned picture URLs are joined
 * into one string and sent with the user id, category and text as the feedback. When the feedback
 * LiveData fires, a dialog is shown that closes the screen. The category number, the image limit
 * and the file list are fields shared by the listeners, observers and picker result across these
 * steps.
 */
package com.dalvator.dalvator.ui.problem;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.ImageDeleteAdapter;
import com.dalvator.dalvator.adapter.TagProblemAdapter;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.ActivityFeedbackBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.utils.NumberUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.GlideCacheEngine;
import com.zensavo.framework.utils.GlideEngine;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：意见反馈
 */
public class FeedBackUI extends BaseUI<ProblemViewModel, ActivityFeedbackBinding> {
    /**
     * Holds the category tags; its items are replaced by the problem type list when it arrives.
     */
    private TagProblemAdapter tagProblemAdapter;
    /**
     * Category number of the tapped tag; it stays 0 until the user taps one, and submit treats 0
     * as "nothing chosen".
     */
    int problemTypeNo;
    private ImageDeleteAdapter imageDeleteAdapter;
    /**
     * Rebuilt on each submit from the adapter's image paths, so it always matches what is shown at
     * that moment.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Image limit from the server; it stays 0 until the photo limit result arrives.
     */
    private int maxSelected;

    /**
     * Opens this screen and, when the context is an Activity, replaces the default transition with
     * the app's anim_no animation on both sides.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedBackUI.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected ProblemViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ProblemViewModel.class);
    }

    @Override
    protected void showError(Object error) {
        ToastUtils.showShort((String) error);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "客服反馈");
        initAdapter();
        initEditText();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // The user info is read straight from local storage here, so the name and phone fields
        // come from the cached login data and not from the network.
        UserInfoBean userInfoBean = MMKVDataManager.getInstance().getUserInfo();
        dataBinding.tvFeedbackUsername.setText(userInfoBean.userName);
        dataBinding.tvFeedbackMobile.setText(NumberUtils.setNumber(userInfoBean.phone));
        // Both requests only post to LiveData; their results are handled by the observers set up
        // in addObserver.
        viewModel.getFeedbackTypeAll();
        viewModel.photoLimit();
    }

    private void initAdapter() {
        dataBinding.rvFeedbackQuestion.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        tagProblemAdapter = new TagProblemAdapter(null);
        dataBinding.rvFeedbackQuestion.setAdapter(tagProblemAdapter);
        // Tapping a tag both highlights it in the adapter and records its type number, which is
        // what submit checks and sends.
        tagProblemAdapter.setOnItemClickListener((adapter, view, position) -> {
            tagProblemAdapter.setSelPosition(position);
            problemTypeNo = tagProblemAdapter.getItem(position).typeNo;
        });

        // The image list starts with a single null entry, which acts as the "add picture" slot;
        // picked images are inserted in front of it, so it stays last.
        dataBinding.rvFeedbackImg.setLayoutManager(new GridLayoutManager(FeedBackUI.this, 2));
        List<String> listImg = new ArrayList<>();
        listImg.add(null);
        imageDeleteAdapter = new ImageDeleteAdapter(listImg);
        dataBinding.rvFeedbackImg.setAdapter(imageDeleteAdapter);
        imageDeleteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Because new images go in front of the null slot, its position equals the number of
            // images already chosen; with a limit of 4 and 4 images, the slot sits at position 4,
            // so 4 < 4 fails and the picker does not open.
            if (imageDeleteAdapter.getData().get(position) == null && position < maxSelected) {
                initPictureSelector(position);
            }
        });
        imageDeleteAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_img_delete) {
                // Removes the tapped image from the adapter's data, which also shrinks the path
                // list that submit reads.
                imageDeleteAdapter.remove(position);
                imageDeleteAdapter.notifyItemRemoved(position);
            }
        });
    }

    private void initEditText() {
        dataBinding.etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 300; for example 12 typed characters show
                // "12/300", and an empty box shows "0/300".
                if (!TextUtils.isEmpty(editable)) {
                    dataBinding.tvFeedbackContentWords.setText(editable.length() + "/300");
                } else {
                    dataBinding.tvFeedbackContentWords.setText("0/300");
                }
            }
        });
    }

    private void initClick() {
        dataBinding.tvFeedbackSubmit.setOnClickListener(v -> {
            // Checks run in order (category, text, images), and the first failure shows a toast
            // and stops, so no upload starts with a missing field.
            if (problemTypeNo == 0) {
                ToastUtils.showShort("请选择问题分类");
                return;
            }
            if (TextUtils.isEmpty(getProblemContent())) {
                ToastUtils.showShort("请输入您遇到的问题");
                return;
            }
            // The null slot from initAdapter keeps the data size at least 1 unless it is deleted,
            // so the file list built below is checked as well.
            if (imageDeleteAdapter == null || imageDeleteAdapter.getData() == null || imageDeleteAdapter.getData().size() == 0) {
                ToastUtils.showShort("请上传图片");
                return;
            }
            // Cleared before rebuilding, so a second submit does not upload the earlier files
            // twice.
            if (fileList != null) {
                fileList.clear();
            }
            // Null or empty entries, such as the "add" slot, are skipped, so only real image paths
            // become files.
            for (String filePath : imageDeleteAdapter.getData()) {
                if (!TextUtils.isEmpty(filePath)) {
                    fileList.add(new File(filePath));
                }
            }
            if (fileList.isEmpty()) {
                ToastUtils.showShort("请上传图片");
                return;
            }
            // Only starts the upload; the feedback itself is sent later by the mUploadLiveData
            // observer.
            viewModel.upload("feedback", "0", fileList);
        });
    }

    private void addObserver() {
        viewModel.mProblemTypeLiveData.observe(this, result -> {
            if (result.data != null) {
                tagProblemAdapter.setNewData(result.data);
            }
        });
        viewModel.mPhotoLimitLiveData.observe(this, result -> {
            // Passed to the adapter as well, so the list and the picker's click check use the same
            // limit.
            maxSelected = result.data;
            imageDeleteAdapter.setMaxSelected(maxSelected);
        });
        viewModel.mUploadLiveData.observe(this, result -> {
            if (result.data != null) {
                // Each URL is prefixed with ";" and the first ";" is then dropped; for URLs a and
                // b this builds ";a;b" and then "a;b".
                StringBuffer coverBuffer = new StringBuffer();
                for (int i = 0; i < result.data.size(); i++) {
                    coverBuffer.append(";");
                    coverBuffer.append(result.data.get(i).picUrl);
                }
                String cover = coverBuffer.toString().replaceFirst(";", "");
                // The feedback reads the category and the current text when it runs, not the
                // values at the moment of upload.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.feedback(MMKVDataManager.getInstance().getUserInfo().userId, problemTypeNo, getProblemContent(), cover);
                    }
                });
            }
        });
        viewModel.mFeedbackLiveData.observe(this, result -> {
            // The dialog's click callback finishes this screen after the feedback has been
            // submitted.
            HintDialog.createLoadingDialog(this, "0", view -> {
                finish();
            });
        });
    }

    //图片选择
    private void initPictureSelector(final int addPos) {
        // Asks for storage and camera permission at runtime; the gallery opens only if they are
        // granted, and a refusal just shows a toast.
        AndPermission.with(this.getActivity())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    // The gallery allows at most maxSelected minus addPos images, where addPos is
                    // the number already chosen; with a limit of 4 and 1 image chosen, up to 3
                    // more can be picked, each cropped square and compressed.
                    PictureSelector.create(FeedBackUI.this)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .maxSelectNum(maxSelected - addPos)
                            .previewImage(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .enableCrop(true)
                            .compress(true)
                            .imageSpanCount(3)
                            .withAspectRatio(1, 1)
                            .hideBottomControls(false)
                            .isGif(false)
                            .freeStyleCropEnabled(true)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .openClickSound(false)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                })
                .onDenied(permissions -> {
                    ToastUtils.showShort("获取权限失败");
                })
                .start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker request is handled; cancelled or other results
        // leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    List<String> addData = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        // The compressed path is stored, which matches the compress option set
                        // when the picker was opened.
                        addData.add(result.get(i).getCompressPath());
                    }
                    // Inserting at index 0 keeps the null "add" slot at the end of the list.
                    imageDeleteAdapter.addData(0, addData);
                }
            }
        }
    }

    /**
     * Trimmed, so text made only of spaces counts as empty in the submit check.
     */
    final String getProblemContent() {
        return dataBinding.etFeedbackContent.getText().toString().trim();
    }

}
