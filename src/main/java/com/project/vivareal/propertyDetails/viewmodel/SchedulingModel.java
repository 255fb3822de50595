/*
 * Supplies a data-bound scheduling dialog with a property's contact name, external id and phone
 * numbers, plus the chosen visit day and time, and decides which rows are shown. Getters read the
 * Property and the Calendar, hour and minute passed at construction. Click handlers either remove
 * the hosting DialogFragment or open the dialer. Context and activity come from that fragment, so
 * bindings need it attached.
 */
package com.project.vivareal.propertyDetails.viewmodel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.common.VivaDateUtils;
import com.project.vivareal.pojos.Property;

import java.util.Calendar;

public class SchedulingModel extends BaseObservable {
	private DialogFragment dialogFragment;
	private Calendar		calendar;
	/**
	 * A value of -1 marks that no time was chosen and hides the schedule section.
	 */
	private int		hour;
	private int		minute;
	private Property			property;

	public SchedulingModel(DialogFragment dialogFragment, Property property, Calendar calendar, int hour, int minute) {
		this.dialogFragment = dialogFragment;
		this.property = property;
		this.calendar = calendar;
		this.hour = hour;
		this.minute = minute;
	}

	public String getAccountName() {
		return (TextUtils.isEmpty(this.property.getContactName()) ? "" : this.property.getContactName());
	}

	// Leading zeros are stripped from the number before it is normalized and formatted
	public String getCellPhone() {
		return (TextUtils.isEmpty(this.property.getContactCellPhoneNumber())) ? "" : dialogFragment.getContext().getString(R.string.call_number_x, Util.formatPhone(Util.normalizePhone(this.property.getContactCellPhoneNumber().replaceFirst("^0+(?!$)", ""))));
	}

	public int getCellPhoneVisibility() {
		return (TextUtils.isEmpty(this.property.getContactCellPhoneNumber())) ? View.GONE : View.VISIBLE;
	}

	public String getDayOfMonthFormatted() {
		// The calendar is argument 1 twice, giving the unpadded day (%te) and the full month name
		// (%tB). The localized label sits between them, and the today, tomorrow or weekday text
		// comes last.
		return String.format("%1$te %3$s %1$tB %2$s", this.calendar, VivaDateUtils.formatDescriptionTodayOrTomorrowOrDayOfWeek(dialogFragment.getContext(), this.calendar), dialogFragment.getContext().getString(R.string.label_of));
	}

	public String getExternalId() {
		return (TextUtils.isEmpty(this.property.getExternalId()) ? "" : this.property.getExternalId());
	}

	public String getHourFormatted() {
		// Both fields are zero-padded to two digits, so hour 9 and minute 5 give "09:05".
		return String.format("%1$02d:%2$02d", this.hour, this.minute);
	}

	public String getPhone() {
		// The lookahead keeps the final zero of an all-zero number, so "000" becomes "0" rather
		// than empty.
		return (TextUtils.isEmpty(this.property.getContactPhoneNumber())) ? "" : dialogFragment.getContext().getString(R.string.call_number_x, Util.formatPhone(Util.normalizePhone(this.property.getContactPhoneNumber().replaceFirst("^0+(?!$)", ""))));
	}

	public int getPhoneVisibility() {
		return (TextUtils.isEmpty(this.property.getContactPhoneNumber())) ? View.GONE : View.VISIBLE;
	}

	public int getScheduleVisibility() {
		// INVISIBLE keeps the row's layout space, while the phone rows use GONE and collapse.
		return this.hour == -1 ? View.INVISIBLE : View.VISIBLE;
	}

	public void onCloseButtonClicked(View view) {
		FragmentTransaction ft = dialogFragment.getFragmentManager().beginTransaction();
		ft.remove(dialogFragment);
		// Commit only schedules the removal, which runs later on the main thread.
		ft.commit();
	}

	public void onTextCellPhoneTaped (View view) {
		Intent intentPhone;

		intentPhone = new Intent(Intent.ACTION_DIAL);
		// The dial URI uses the raw stored number, not the stripped and formatted text shown.
		intentPhone.setData(Uri.parse("tel:"+this.property.getContactCellPhoneNumber()));
		dialogFragment.getActivity().startActivity(intentPhone);
	}

	public void onTextPhoneTaped (View view) {
		Intent intentPhone;

		intentPhone = new Intent(Intent.ACTION_DIAL);
		intentPhone.setData(Uri.parse("tel:"+this.property.getContactPhoneNumber()));
		dialogFragment.getActivity().startActivity(intentPhone);
	}
}
