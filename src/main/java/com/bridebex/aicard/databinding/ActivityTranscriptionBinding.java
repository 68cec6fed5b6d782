/*
 * Wraps the views of the activity_transcription layout in one object so callers read typed fields
 * instead of looking views up by id. Either inflate overload builds the view tree and hands its
 * root to bind, which looks up each of the 17 required child views by id, stops at the first one
 * that is absent, and otherwise passes them all to the private constructor. Every field is final
 * and set once, so a binding always reflects the tree it was built from; inflating the layout
 * again needs a new binding. The root must be a LinearLayout, as the cast in bind and the return
 * type of getRoot assume.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.MovingTimelineView;
import com.masoudss.lib.WaveformSeekBar;

/**
 * Binding for {@code activity_transcription.xml}.
 */
public final class ActivityTranscriptionBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot, so callers show or
     * attach the whole layout through the ViewBinding contract.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout cons;

    @NonNull
    public final ConstraintLayout consRecording;

    @NonNull
    public final EditText etName;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivStart;

    /**
     * Typed as the app's own timeline view, so the view with id line_view in the layout must be of
     * this class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MovingTimelineView lineView;

    @NonNull
    public final LinearLayout llTime;

    @NonNull
    public final NestedScrollView scroller;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvLanguage;

    @NonNull
    public final AppCompatTextView tvMillisecond;

    @NonNull
    public final AppCompatTextView tvResult;

    @NonNull
    public final AppCompatTextView tvSave;

    @NonNull
    public final AppCompatTextView tvTime;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Typed as the waveform seek bar from the external library, so the view with id wave must be
     * of that class for bind to succeed.
     */
    @NonNull
    public final WaveformSeekBar wave;

    /**
     * Private so instances come only from bind, which has already checked that every argument is
     * non-null before calling here.
     */
    private ActivityTranscriptionBinding(
            @NonNull LinearLayout rootView,
            @NonNull ConstraintLayout cons,
            @NonNull ConstraintLayout consRecording,
            @NonNull EditText etName,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivEdit,
            @NonNull ImageView ivStart,
            @NonNull MovingTimelineView lineView,
            @NonNull LinearLayout llTime,
            @NonNull NestedScrollView scroller,
            @NonNull AppCompatTextView tvDesc,
            @NonNull AppCompatTextView tvLanguage,
            @NonNull AppCompatTextView tvMillisecond,
            @NonNull AppCompatTextView tvResult,
            @NonNull AppCompatTextView tvSave,
            @NonNull AppCompatTextView tvTime,
            @NonNull AppCompatTextView tvTitle,
            @NonNull WaveformSeekBar wave) {
        this.rootView = rootView;
        this.cons = cons;
        this.consRecording = consRecording;
        this.etName = etName;
        this.ivBack = ivBack;
        this.ivEdit = ivEdit;
        this.ivStart = ivStart;
        this.lineView = lineView;
        this.llTime = llTime;
        this.scroller = scroller;
        this.tvDesc = tvDesc;
        this.tvLanguage = tvLanguage;
        this.tvMillisecond = tvMillisecond;
        this.tvResult = tvResult;
        this.tvSave = tvSave;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.wave = wave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root instance on every call: the view produced by inflate, or the one
        // handed to bind.
        return rootView;
    }

    @NonNull
    public static ActivityTranscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root gets no layout params from a container; this
        // form suits handing the root to an activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTranscriptionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, but it still receives parent so the root's layout
        // attributes are resolved against that container; attaching, if asked for, is done by hand
        // below.
        View root = inflater.inflate(R.layout.activity_transcription, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly and a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTranscriptionBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after any break, it still holds the id of
        // the view that was not found, for the error message at the end.
        int id;
        // Each lookup assigns id first and breaks out on null, skipping the constructor call.
        // Lookups run in this fixed order, so only the first missing view is reported even when
        // several are absent.
        missingId: {
            id = R.id.cons;
            // findChildViewById searches the views below rootView; its generic result is cast to
            // ConstraintLayout on assignment, so a view with this id but of another class throws
            // ClassCastException instead of yielding null.
            ConstraintLayout cons = ViewBindings.findChildViewById(rootView, id);
            if (cons == null) {
                break missingId;
            }

            id = R.id.cons_recording;
            ConstraintLayout consRecording = ViewBindings.findChildViewById(rootView, id);
            if (consRecording == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_start;
            ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = R.id.line_view;
            MovingTimelineView lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.ll_time;
            LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
            if (llTime == null) {
                break missingId;
            }

            id = R.id.scroller;
            NestedScrollView scroller = ViewBindings.findChildViewById(rootView, id);
            if (scroller == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_language;
            AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_millisecond;
            AppCompatTextView tvMillisecond = ViewBindings.findChildViewById(rootView, id);
            if (tvMillisecond == null) {
                break missingId;
            }

            id = R.id.tv_result;
            AppCompatTextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            id = R.id.tv_save;
            AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_time;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.wave;
            WaveformSeekBar wave = ViewBindings.findChildViewById(rootView, id);
            if (wave == null) {
                break missingId;
            }

            // The cast assumes rootView is a LinearLayout; a root of any other class throws
            // ClassCastException, and only after all 17 lookups have succeeded.
            return new ActivityTranscriptionBinding((LinearLayout) rootView, cons, consRecording,
                    etName, ivBack, ivEdit, ivStart, lineView, llTime, scroller, tvDesc, tvLanguage,
                    tvMillisecond, tvResult, tvSave, tvTime, tvTitle, wave);
        }
        // Reached only through a break. Example: if tv_time is absent, id equals R.id.tv_time
        // here, and getResourceName yields its qualified form, package:id/tv_time, which is
        // appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
