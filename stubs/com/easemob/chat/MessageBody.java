package com.easemob.chat;

/**
 * Stand-in for the chat SDK's message body type (com.easemob.chat), written from this app's calls:
 * the type EMMessage.addBody takes and getBody returns.
 */
public abstract class MessageBody {
}
