package com.vivo.mobilead.listener;

/**
 * Answers of a dialog that asks whether to go on: close it and leave, or continue.
 */
public interface DialogActionListener {
    void onClose();

    void onContinue();
}
