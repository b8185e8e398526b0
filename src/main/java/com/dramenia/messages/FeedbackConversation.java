/*
 * Groups feedback messages into one conversation. It is built either from a JSON array of messages
 * or from a single message object, and keeps the list along with its first and last entries and a
 * sequence number. Conversations sort through compareTo by their last message's date, newest
 * first.
 */
package com.dramenia.messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dramenia.util.JsonUtil;

public class FeedbackConversation implements Comparable
{
	public String tag = FeedbackConversation.class.getSimpleName();
	public List<FeedbackMessage> entries = new ArrayList<>();
	public FeedbackMessage first;
	public FeedbackMessage last;
	public String sequenceNum;
	public MessageState state;

	public FeedbackConversation (JSONArray jarr) throws Exception
	{
		state = MessageState.Other;
		// An element whose read throws JSONException is printed and skipped, so entries can end up
		// shorter than the array.
		for(int i = 0; i < jarr.length(); i++)
		{
			FeedbackMessage entry;
			try
			{
				JSONObject jobj = jarr.getJSONObject(i);
				entry = new FeedbackMessage (jobj);
				entries.add(entry);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// With an empty array, or one where every element is skipped, first, last and sequenceNum
		// stay null.
		if(!entries.isEmpty())
		{
			first = entries.get(0);
			last = entries.get(entries.size() - 1);
			sequenceNum = first.sequenceNum;
		}
	}
	public FeedbackConversation(JSONObject jobj) throws Exception
	{
		String sendStr = JsonUtil.getString(jobj, "state");
		// Matching ignores case, and any other value leaves state null.
		if("sending".equalsIgnoreCase(sendStr))
			state = MessageState.PureSending;
		else if("fail".equalsIgnoreCase(sendStr))
			state = MessageState.PureFail;

		first = new FeedbackMessage(jobj);
		last = first;
		entries.add(first);
		sequenceNum = JsonUtil.getString(jobj, "sequence_num");
	}

	public int compareByDate(FeedbackConversation that)
	{
		Date myDate = this.last.date;
		Date otherDate = that.last.date;

		// Returns 0 when either date is null or both are equal; a conversation whose last date is
		// later returns -1 and so sorts first.
		if(otherDate != null && myDate != null && !myDate.equals(otherDate))
		{
			// reverse the order, latest date first
			if(myDate.after(otherDate)) return -1;
			else return 1;
		}
		else return 0;
	}

	public FeedbackMessage getMessage(int pos)
	{
		FeedbackMessage msg = null;
		// An out-of-range position gives null instead of throwing.
		if(pos >= 0 && pos <= entries.size() - 1)
			msg = entries.get(pos);
		return msg;
	}

	public FeedbackConversation addMessage(FeedbackMessage msg)
	{
		entries.add(msg);
		return this;
	}

	public void removeMessage(int pos)
	{
		// An out-of-range position is ignored.
		if(pos >= 0 && pos <= entries.size() - 1)
			entries.remove(pos);
	}


	@Override
	public int compareTo(Object another)
	{
		return compareByDate((FeedbackConversation) another);
	}
}
