/*
 * A DialogFragment whose constructor fixes the level, hint and listener, and whose dialog is built
 * from dialog_comment. Tapping send hands the trimmed text to SendListener and dismisses the
 * dialog.
 */
package com.syvofen.xkayue.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.syvofen.xkayue.R;

/**
 * 写评论: the text goes to the SendListener with the level it was opened for (1 comment, 2 reply).
 */
public class CommentDialog extends DialogFragment {

    public interface SendListener {
        void sendComment(int level, String content);
    }

    private final int level;
    private final String hint;
    private final SendListener sendListener;

    public CommentDialog(int level, String hint, SendListener sendListener) {
        this.level = level;
        this.hint = hint;
        this.sendListener = sendListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_comment);
        // The views come from the dialog's own content, so setContentView must run before
        // findViewById.
        final EditText input = dialog.findViewById(R.id.comment_dialog_input);
        input.setHint(hint);
        dialog.findViewById(R.id.comment_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String content = input.getText().toString().trim();
                // With blank input the listener is not called and the dialog stays open.
                if (!content.isEmpty()) {
                    sendListener.sendComment(level, content);
                    // The dialog is dismissed only after the listener returns.
                    dismiss();
                }
            }
        });
        return dialog;
    }
}
