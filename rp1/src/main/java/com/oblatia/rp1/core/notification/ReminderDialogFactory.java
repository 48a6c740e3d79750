package com.oblatia.rp1.core.notification;

/**
 * The shared instance is built when the class loads, and its constructor reads GlobalContext.
 */
public class ReminderDialogFactory {
	
	/*
	 * use a single instance of the reminder class
	 */
	
	private static ReminderDialogClass reminder = new ReminderDialogClass();
	
	public static ReminderDialogClass getReminder() {
		return reminder;
	}
	
}
