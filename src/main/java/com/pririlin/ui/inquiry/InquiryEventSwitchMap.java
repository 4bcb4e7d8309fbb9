package com.pririlin.ui.inquiry;

/** Maps {@link ViewEvent} ordinals to the case numbers of switch statements over it. */
public final class InquiryEventSwitchMap {

  /**
   * Sized from values(), so every ordinal has a slot. Constants not set below keep 0, which
   * matches no case.
   */
  public static final int[] $SwitchMap$com$queries$ui$inquiry$InquiryEventState = new int[ViewEvent.values().length];

  static {
    // Case numbers 1 to 4 follow this listing order, not the ordinals.
    $SwitchMap$com$queries$ui$inquiry$InquiryEventState[ViewEvent.SHOW_LOADING.ordinal()] = 1;
    $SwitchMap$com$queries$ui$inquiry$InquiryEventState[ViewEvent.HIDE_LOADING.ordinal()] = 2;
    $SwitchMap$com$queries$ui$inquiry$InquiryEventState[ViewEvent.FINISH.ordinal()] = 3;
    $SwitchMap$com$queries$ui$inquiry$InquiryEventState[ViewEvent.ON_REMOVED.ordinal()] = 4;
  }
}
