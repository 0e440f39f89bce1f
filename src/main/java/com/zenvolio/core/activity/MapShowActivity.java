package com.zenvolio.core.activity;

/** A place on the map: the type, coordinates and address it is handed. */
public class MapShowActivity extends ExtrasActivity {
}
