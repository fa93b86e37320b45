package com.app.activity;

/**
 * Base of the expandable-list screens; the same family as SimpleCoreActivity.
 */
public class SimpleCoreExpandableListActivity extends SimpleCoreActivity
{
}
