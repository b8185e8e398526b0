/*
 * Checks how FeedbackConversation builds itself from one JSON message or an array of them, how
 * conversations sort, and how messages are read and removed by position.
 */
package com.dramenia.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class FeedbackConversationTest {
	/**
	 * putOpt leaves the date key out when date is null, so the message's date stays null.
	 */
	private static JSONObject message(String sequenceNum, Long date) throws Exception {
		return new JSONObject().put("sequence_num", sequenceNum).putOpt("date", date);
	}

	@Test
	public void arraySkipsElementsThatAreNoMessages() throws Exception {
		FeedbackConversation conversation = new FeedbackConversation(
				new JSONArray().put(message("7", 1000L)).put("not a message").put(message("8", 2000L)));
		assertEquals(2, conversation.entries.size());
		assertEquals("7", conversation.sequenceNum);
		assertEquals("7", conversation.first.sequenceNum);
		assertEquals(2000L, conversation.last.date.getTime());
		// With more than one message, the state is Other.
		assertEquals(MessageState.Other, conversation.state);

		FeedbackConversation none = new FeedbackConversation(new JSONArray().put(3));
		assertNull(none.first);
		assertNull(none.last);
		assertNull(none.sequenceNum);
	}

	@Test
	public void singleMessageTakesItsState() throws Exception {
		// "sending" in lower case and "FAIL" in upper case each give their state.
		assertEquals(MessageState.PureSending, new FeedbackConversation(message("1", null).put("state", "sending")).state);
		assertEquals(MessageState.PureFail, new FeedbackConversation(message("1", null).put("state", "FAIL")).state);
		FeedbackConversation read = new FeedbackConversation(message("9", null).put("state", "read"));
		// A state with no matching MessageState, such as "read", leaves state null.
		assertNull(read.state);
		assertEquals("9", read.sequenceNum);
		assertNull(read.first.date);
	}

	@Test
	public void latestConversationComesFirst() throws Exception {
		FeedbackConversation old = new FeedbackConversation(message("1", 1000L));
		FeedbackConversation latest = new FeedbackConversation(message("2", 3000L));
		FeedbackConversation middle = new FeedbackConversation(message("3", 2000L));
		List<FeedbackConversation> conversations = new ArrayList<>(Arrays.asList(old, latest, middle));
		// Sorting puts the latest date first: 3000, then 2000, then 1000.
		Collections.sort(conversations);
		assertEquals(Arrays.asList(latest, middle, old), conversations);
		// A conversation without a date compares equal even to the latest one.
		assertEquals(0, latest.compareTo(new FeedbackConversation(message("4", null))));
	}

	@Test
	public void messagesByPositionIgnoreOutOfRange() throws Exception {
		FeedbackConversation conversation = new FeedbackConversation(message("1", 1000L));
		FeedbackMessage added = new FeedbackMessage(message("2", 2000L));
		// addMessage returns the conversation, so the call can chain to getMessage.
		assertSame(added, conversation.addMessage(added).getMessage(1));
		assertNull(conversation.getMessage(2));
		assertNull(conversation.getMessage(-1));
		// Index 2 is past the end, so this removal does nothing.
		conversation.removeMessage(2);
		conversation.removeMessage(0);
		assertEquals(Arrays.asList(added), conversation.entries);
	}
}
