package com.zenvolio.app.module.contacts.activity;

import com.zenvolio.core.activity.ExtrasActivity;

/** A person's profile page: the role id it is handed. */
public class PersonalProfileActivity extends ExtrasActivity {
}
