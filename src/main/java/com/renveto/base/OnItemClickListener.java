package com.renveto.base;

/**
 * GridAdapter calls this with a clicked item's action code and position.
 */
public interface OnItemClickListener {
    void onItemClick(int action, int index);
}
