// Stand-in for AndroidX emoji2's startup initializer (only its type is used: it hands the lifecycle to EmojiLifecycleRemover).
package androidx.emoji2.text;

public class EmojiCompatInitializer {
}
