/*
 * Kinds of state a feedback conversation can report from its messages.
 */
package com.dramenia.messages;

public enum MessageState {
	Other, PureSending, PureFail
}
