/*
 * Builds one thread message from a JSON object, keeping the sequence number as text and parsing
 * the date string as a long into a Date, or leaving it null.
 */
package com.dramenia.messages;

import java.util.Date;

import org.json.JSONObject;

import com.dramenia.util.JsonUtil;

/**
 * One message of a feedback thread. date is read from "date" in milliseconds since the epoch.
 */
public class FeedbackMessage
{
	public String sequenceNum;
	public Date date;

	public FeedbackMessage(JSONObject jobj)
	{
		sequenceNum = JsonUtil.getString(jobj, "sequence_num");
		String millis = JsonUtil.getString(jobj, "date");
		date = millis == null ? null : new Date(Long.parseLong(millis));
	}
}
