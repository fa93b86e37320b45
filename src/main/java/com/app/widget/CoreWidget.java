package com.app.widget;

/**
 * A widget a screen builds in onCreateWidget.
 */
public interface CoreWidget
{
}
