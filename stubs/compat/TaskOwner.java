// Stand-in for the marker type of EmojiTask's no-op constructor (only its type is used).
package compat;

public final class TaskOwner {
}
