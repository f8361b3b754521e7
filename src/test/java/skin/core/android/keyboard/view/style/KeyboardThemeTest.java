package skin.core.android.keyboard.view.style;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class KeyboardThemeTest {

    private static KeyboardTheme[] defaultsAnd(int unlocked) {
        KeyboardTheme[] expected = Arrays.copyOf(KeyboardTheme.DEFAULT_THEMES,
                KeyboardTheme.DEFAULT_THEMES.length + unlocked);
        System.arraycopy(KeyboardTheme.THEMES, 0, expected, KeyboardTheme.DEFAULT_THEMES.length,
                unlocked);
        return expected;
    }

    @Test
    public void inviteCountsUnlockFiveThemesPerRegistrationUpToAll() {
        assertArrayEquals(KeyboardTheme.DEFAULT_THEMES, KeyboardTheme.getAvailableThemes(0, 0));
        assertArrayEquals(defaultsAnd(5), KeyboardTheme.getAvailableThemes(1, 0));
        assertArrayEquals(defaultsAnd(5), KeyboardTheme.getAvailableThemes(0, 1));
        assertArrayEquals(defaultsAnd(KeyboardTheme.THEMES.length),
                KeyboardTheme.getAvailableThemes(1, 1));
        assertArrayEquals(defaultsAnd(KeyboardTheme.THEMES.length),
                KeyboardTheme.getAvailableThemes(7, 3));
    }
}
