package com.zenvolio.core.activity;

/** The comments of an item: the id, title and load type it is handed. */
public class ComCommentActivity extends ExtrasActivity {
}
