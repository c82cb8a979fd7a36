/*
 * Paging cursor pairing a folder id with a page number, Parcelable so it can travel between
 * Android components. The default constructor starts at folder -1, page 1, and copy overwrites
 * both fields from another cursor, which must not be null.
 */
package com.yu.wrcloud.data;

import app.glide.LogSubscriber;

import android.os.Parcel;
import android.os.Parcelable;

public class LanzouPage implements Parcelable
{
	private long folderId;
	private int page;

	public void copy(LanzouPage page) {
		this.folderId = page.getFolderId();
		this.page = page.getPage();
	}

	public Long getFolderId() {
		return folderId;
	}

	public int getPage() {
		return page;
	}

	/**
	 * The Long is unboxed into a primitive field, so null throws NullPointerException; the same
	 * holds for the two-argument constructor.
	 */
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(LogSubscriber.decodeText(""));
		sb.append(folderId);
		sb.append(LogSubscriber.decodeText(""));
		sb.append(page);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the long before the int; the private Parcel constructor reads them in this same
	 * order, so both must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(folderId);
		dest.writeInt(page);
	}

	public static final Creator<LanzouPage> CREATOR = new Creator<LanzouPage>() {
		@Override
		public LanzouPage createFromParcel(Parcel source) {
			return new LanzouPage(source);
		}

		@Override
		public LanzouPage[] newArray(int size) {
			return new LanzouPage[size];
		}
	};

	public LanzouPage(Long folderId, int page) {
		this.folderId = folderId;
		this.page = page;
	}

	public LanzouPage() {
		this.folderId = -1L;
		this.page = 1;
	}

	private LanzouPage(Parcel source) {
		this.folderId = source.readLong();
		this.page = source.readInt();
	}
}
