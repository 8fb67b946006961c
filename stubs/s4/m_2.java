// Stand-in for the Flutter engine's standard message codec (StandardMessageCodec), handed to view factories.
package s4;

/** The host passes creation arguments as Java values already decoded, so this codec only travels along. */
public class m_2 {
    public static final m_2 INSTANCE = new m_2();
}
