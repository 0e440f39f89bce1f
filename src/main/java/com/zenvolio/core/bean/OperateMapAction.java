package com.zenvolio.core.bean;

/** A map bubble's action: 100 opens the bubble's screen, 101 lists a region's bubbles. */
public class OperateMapAction extends OperateAction {
}
