/*
 * Watches an EditText and undoes any edit that leaves characters outside an allowed set, putting
 * back the text and cursor saved just before the change. Each callback is first forwarded to an
 * optional second watcher. setEditText must be called before any text changes, since the callbacks
 * read editText, and the resetText flag keeps the restore itself from being checked.
 */
package com.ralnozo.mplus.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidCharacterListener implements TextWatcher {
    EditText editText;
    TextWatcher mListener;
    private String tmp;
    private int cursorPos;
    private boolean resetText;

    /**
     * The whole text must consist of ideographs in 4E00–9FA5, ASCII from space to tilde, the
     * FE30–FFA0 block and the listed punctuation. An empty text matches.
     */
    final private String reg = "^[\u4E00-\u9FA5"+ " -~\uFE30-\uFFA0"+"\u3002\u3001\u2026\u2026\u201c\u201d\u2018\u2019\u300a\u300b\u2014\u2014\u00a5~"+"]*$";
    private
    Pattern pattern = Pattern.compile(reg);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if(null!=mListener)
            mListener.beforeTextChanged(s, start, count, after);
        // Skipped during a restore so the snapshot stays the last valid text.
        if(!resetText){
            cursorPos = editText.getSelectionEnd();
            tmp = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null!=mListener)
            mListener.onTextChanged(s, start, before, count);
        if(count>=0){
            if(!resetText){
                Matcher matcher = pattern.matcher(s.toString());
                if(!matcher.matches()){
                    // restore the previous text when an invalid character was entered
                    resetText = true;
                    editText.setText(tmp);
                    editText.setSelection(cursorPos);
                    editText.invalidate();
                }
            } else{
                resetText = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(null!=mListener)
            mListener.afterTextChanged(s);
    }


    public ValidCharacterListener setEditText(EditText editText){
        this.editText = editText;
        editText.addTextChangedListener(this);
        tmp = editText.getText().toString();
        return this;
    }
    /**
     * Holds one forwarded watcher, and a second call replaces the first.
     */
    public ValidCharacterListener addListener(TextWatcher listener){
        mListener = listener;
        return this;
    }
}
