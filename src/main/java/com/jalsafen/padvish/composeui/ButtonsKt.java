/*
 * Provides two full-width composable buttons that are 56 high. PrimaryButton draws a filled Button
 * in app colors with optional text and an optional composable icon. SecondaryButton draws a
 * TextButton with required text and an optional vector icon after it. Each entry point packs
 * per-parameter change state into $dirty and skips when the composer allows it and nothing
 * changed. Otherwise it fills in defaults and passes a content lambda that reads the text and icon
 * slots back out of $dirty. On exit it registers an Update lambda so the restart scope can call it
 * again with the same arguments.
 */
package com.jalsafen.padvish.composeui;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.VerticalAlignElement;

import app.ipc.Intrinsics;

import text.FontFamilyDefault;
import text.TextStyle;

import functions.Function0;
import functions.Function2;
import functions.Function3;

import graphics.Colors;

import internal.Lambda;

import material.ButtonColors;
import material.ButtonDefaults;
import material.ColorScheme;
import material.ColorSchemeKt;
import material.IconKt;
import material.TextKt;

import vector.ImageVector;

import flags.WindowStyler;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.CompositionLocal;
import runtime.ScopeUpdateScope;

import lang.Unit;

import composables.ComposableLambdaKt;

import layout.PaddingValues;
import layout.RowScope;

import ui.Modifier;
import ui.ModifierCompanion;

import buttons.ButtonKt;

public abstract class ButtonsKt {

	/**
	 * $changed keeps bit 0 as a force flag and a 3-bit slot per parameter, so value v in slot i is
	 * v << 3i: modifier uses bits 1-3, onClick 4-6, enabled 7-9, icon 10-12 and text 13-15. Bit i
	 * of $default marks parameter i as omitted.
	 */
	public static final void PrimaryButton(
			Modifier modifier,
			Function0 onClick,
			boolean enabled,
			Function2 icon,
			String text,
			Composer $composer,
			final int $changed,
			final int $default) {
		Intrinsics.checkNotNullParameter(onClick, "onClick");
		ComposerImpl composerImpl = (ComposerImpl) $composer;
		composerImpl.startRestartGroup(-188632869);
		int $dirty;
		$dirty = $changed;
		// In a slot, 2 means unchanged and 4 changed, and the composer is asked only when the
		// caller sent 0; an omitted parameter is given 6.
		if (($default & 1) != 0) {
			$dirty |= 6;
		} else if (($changed & 14) == 0) {
			$dirty |= composerImpl.changed(modifier) ? 4 : 2;
		}
		if (($default & 2) != 0) {
			$dirty |= 48;
		} else if (($changed & 112) == 0) {
			$dirty |= composerImpl.changedInstance(onClick) ? 32 : 16;
		}
		if (($default & 4) != 0) {
			$dirty |= 384;
		} else if (($changed & 896) == 0) {
			$dirty |= composerImpl.changed(enabled) ? 256 : 128;
		}
		if (($default & 8) != 0) {
			$dirty |= 3072;
		} else if (($changed & 7168) == 0) {
			$dirty |= composerImpl.changedInstance(icon) ? 2048 : 1024;
		}
		if (($default & 16) != 0) {
			$dirty |= 24576;
		} else if (($changed & 57344) == 0) {
			$dirty |= composerImpl.changed(text) ? 16384 : 8192;
		}
		// 46811 keeps bit 0 plus the low and high bit of each slot, and 9362 is 2 in every slot,
		// so the test passes only with no force and every slot at 2 or 6. For example, a changed
		// text puts 4 in its slot, bit 13 is then clear, and the body runs.
		if (($dirty & 46811) == 9362 && composerImpl.getSkipping()) {
			composerImpl.skipToGroupEnd();
		} else {
			if (($default & 1) != 0) {
				modifier = ModifierCompanion.INSTANCE;
			}
			if (($default & 4) != 0) {
				enabled = true;
			}
			if (($default & 8) != 0) {
				icon = null;
			}
			if (($default & 16) != 0) {
				text = null;
			}
			// Fills the width, fixes the height at 56 and adds 16 of horizontal padding to the
			// caller's modifier.
			Modifier modifier3 = PaddingKt.padding(SizeKt.height(SizeKt.fillMaxWidth(modifier), 56), 16, 0.0F, 2);
			PaddingValues contentPadding = ButtonDefaults.ContentPadding;
			long disabledContent = Colors.DISABLED_CONTENT;
			long buttonColor = Colors.BUTTON;
			// The fallback colors come from the color scheme that the composer supplies from the
			// enclosing theme, and the content color is always taken from them.
			ButtonColors defaultColors = ButtonDefaults.defaultButtonColors(
					(ColorScheme) composerImpl.consume(ColorSchemeKt.LocalColorScheme));
			// 16L is the packed value of an unspecified color, which falls back to the defaults
			long containerColor = buttonColor != 16L ? buttonColor : defaultColors.containerColor;
			long contentColor = defaultColors.contentColor;
			long disabledContentColor = disabledContent != 16L ? disabledContent : defaultColors.disabledContentColor;

			// $dirty >> 3 & 14 moves onClick into Button's first slot, $dirty & 896 keeps enabled
			// in the third, and 805306368 is 6 << 27, which marks the content lambda in the tenth
			// slot. The default mask 488 sets bits 3, 5, 6, 7 and 8, one for each null argument.
			ButtonKt.Button(
					onClick,
					modifier3,
					enabled,
					null,
					// the third color is the disabled container color
					new ButtonColors(containerColor, contentColor, -19780519126368256L, disabledContentColor),
					null,
					null,
					null,
					null,
					ComposableLambdaKt.composableLambda(composerImpl, 660041451, new PrimaryButtonContent(text, $dirty, icon)),
					composerImpl,
					$dirty >> 3 & 14 | 805306368 | $dirty & 896, 488);
		}
		// The restart block re-runs PrimaryButton with the original $changed and $default rather
		// than $dirty, so defaults and slots are worked out again on the next pass.
		final ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
		if (endRestartGroup != null) {
			endRestartGroup.block = new PrimaryButtonUpdate(modifier, onClick, enabled, icon, text, $changed, $default);
		}
	}

	public static final void SecondaryButton(
			Modifier modifier,
			Function0 onClick,
			boolean enabled,
			ImageVector icon,
			String text,
			Composer $composer,
			final int $changed,
			final int $default) {
		Intrinsics.checkNotNullParameter(onClick, "onClick");
		// Unlike in PrimaryButton, text is required here and is checked before any work.
		Intrinsics.checkNotNullParameter(text, "text");
		ComposerImpl composerImpl = (ComposerImpl) $composer;
		composerImpl.startRestartGroup(-1253353060);
		int $dirty;
		$dirty = $changed;
		if (($default & 1) != 0) {
			$dirty |= 6;
		} else if (($changed & 14) == 0) {
			$dirty |= composerImpl.changed(modifier) ? 4 : 2;
		}
		if (($default & 2) != 0) {
			$dirty |= 48;
		} else if (($changed & 112) == 0) {
			$dirty |= composerImpl.changedInstance(onClick) ? 32 : 16;
		}
		if (($default & 4) != 0) {
			$dirty |= 384;
		} else if (($changed & 896) == 0) {
			$dirty |= composerImpl.changed(enabled) ? 256 : 128;
		}
		// An omitted icon is recorded as 2 rather than 6, and a supplied icon is never compared,
		// so its slot stays as the caller sent it.
		if (($default & 8) != 0) {
			$dirty |= 1024;
		}
		if (($default & 16) != 0) {
			$dirty |= 24576;
		} else if (($changed & 57344) == 0) {
			$dirty |= composerImpl.changed(text) ? 16384 : 8192;
		}
		// Skipping is only possible while the icon is left at its default
		if (($default & 8) != 0 && ($dirty & 46811) == 9362 && composerImpl.getSkipping()) {
			composerImpl.skipToGroupEnd();
		} else {
			if (($default & 1) != 0) {
				modifier = ModifierCompanion.INSTANCE;
			}
			if (($default & 4) != 0) {
				enabled = true;
			}
			if (($default & 8) != 0) {
				icon = null;
			}
			// Uses the same sizing and flag moves as PrimaryButton, and the default mask 504 sets
			// bits 3 through 8, one for each of the six null arguments.
			ButtonKt.TextButton(
					onClick,
					PaddingKt.padding(SizeKt.height(SizeKt.fillMaxWidth(modifier), 56), 16, 0.0F, 2),
					enabled,
					null,
					null,
					null,
					null,
					null,
					null,
					ComposableLambdaKt.composableLambda(
							composerImpl,
							-204806145, new SecondaryButtonContent(text, $dirty, icon)),
					composerImpl,
					$dirty >> 3 & 14 | 805306368 | $dirty & 896, 504);
		}
		final ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
		if (endRestartGroup != null) {
			endRestartGroup.block = new SecondaryButtonUpdate(modifier, onClick, enabled, icon, text, $changed, $default);
		}
	}

	/**
	 * Draws the row inside PrimaryButton and hands on its text and icon slots from the captured
	 * $dirty as the change flags of its own calls.
	 */
	static final class PrimaryButtonContent extends Lambda implements Function3 {

		final String $text;

		final int $dirty;

		final Function2 $icon;

		@Override
		public Object invoke(Object o, Object o1, Object o2) {
			invoke((RowScope) o, (Composer) o1, ((Number) o2).intValue());
			return Unit.INSTANCE;
		}

		public final void invoke(final RowScope $this$Button, Composer $composer, int $changed) {
			Intrinsics.checkNotNullParameter($this$Button, "$this$Button");
			ComposerImpl composerImpl = (ComposerImpl) $composer;
			if (($changed & 81) == 16 && composerImpl.getSkipping()) {
				composerImpl.skipToGroupEnd();
			} else {
				// The text call sits in a replaceable group, so it can appear or disappear as
				// $text becomes null or non-null without shifting the icon call that follows.
				composerImpl.startReplaceableGroup(-1330996793);
				if (this.$text != null) {
					final Modifier modifier2 = PaddingKt.padding(ModifierCompanion.INSTANCE, 0.0F, 8, 1);
					// $dirty >> 12 & 14 moves the text slot into Text's first slot, and 48 is 6 <<
					// 3 for the padded modifier. The mask 131068 defaults parameters 2 through 16.
					TextKt.Text(this.$text, modifier2, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
							0, 0, null, null,
							composerImpl,
							this.$dirty >> 12 & 14 | 48,
							0,
							131068);
				}
				composerImpl.end(false);
				if (this.$icon != null) {
					// $dirty >> 9 & 14 passes the icon slot, bits 10-12, as the first slot of the
					// icon lambda.
					this.$icon.invoke(composerImpl, this.$dirty >> 9 & 14);
				}
			}
		}

		PrimaryButtonContent(String $text, int $dirty, Function2 $icon) {
			super(3);
			this.$text = $text;
			this.$dirty = $dirty;
			this.$icon = $icon;
		}
	}

	static final class SecondaryButtonContent extends Lambda implements Function3 {

		final String $text;

		final int $dirty;

		final ImageVector $icon;

		@Override
		public Object invoke(Object o, Object o1, Object o2) {
			invoke((RowScope) o, (Composer) o1, ((Number) o2).intValue());
			return Unit.INSTANCE;
		}

		/**
		 * Fills slot 0 for the row scope when the caller left it at 0, so that the skip test below
		 * has a definite value.
		 */
		public final void invoke(final RowScope $this$TextButton, Composer $composer, int $changed) {
			Intrinsics.checkNotNullParameter($this$TextButton, "$this$TextButton");
			ComposerImpl composerImpl = (ComposerImpl) $composer;
			if (($changed & 14) == 0) {
				$changed |= composerImpl.changed($this$TextButton) ? 4 : 2;
			}
			if (($changed & 91) == 18 && composerImpl.getSkipping()) {
				composerImpl.skipToGroupEnd();
			} else {
				final ModifierCompanion modifier = ModifierCompanion.INSTANCE;
				final float spacing = 8;
				final Modifier modifier2 = PaddingKt.padding(modifier, 0.0F, spacing, 1);
				final CompositionLocal localTextStyle = TextKt.LocalTextStyle;
				final TextStyle baseStyle = (TextStyle) composerImpl.consume(localTextStyle);
				final TextStyle textStyle = TextStyle.copy(16252927, 0L, 0L, 0L, 0L, new FontFamilyDefault(), baseStyle,
						null, null, null);
				// The mask 65532 covers parameters 2 through 15, one fewer than in
				// PrimaryButtonContent, because textStyle fills the style position.
				TextKt.Text(this.$text, modifier2, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
						0, 0, null, textStyle, composerImpl, this.$dirty >> 12 & 14 | 48,
						0,
						65532);
				final ImageVector icon = this.$icon;
				// When an icon is present, an 8-wide spacer separates it from the label.
				if (icon != null) {
					PaddingKt.Spacer(SizeKt.width(spacing), composerImpl);
					IconKt.Icon(icon, null,
							PaddingKt.paddingEdges(new VerticalAlignElement(), 0.0F, 0.0F, 0.0F, 2, 7),
							0L, composerImpl, 56, 8);
				}
			}
		}

		SecondaryButtonContent(String $text, int $dirty, ImageVector $icon) {
			super(3);
			this.$text = $text;
			this.$dirty = $dirty;
			this.$icon = $icon;
		}
	}

	/**
	 * Holds every argument of one PrimaryButton call for the restart scope. Its invoke ignores the
	 * $changed it receives and ORs the force bit into the stored one.
	 */
	static final class PrimaryButtonUpdate extends Lambda implements Function2 {

		final Modifier $modifier;

		final Function0 $onClick;

		final boolean $enabled;

		final Function2 $icon;

		final String $text;

		final int $changed;

		final int $default;

		@Override
		public Object invoke(Object o, Object o1) {
			invoke((Composer) o, ((Number) o1).intValue());
			return Unit.INSTANCE;
		}

		public final void invoke(Composer $composer, int $changed) {
			PrimaryButton($modifier, $onClick, $enabled, $icon, $text, $composer,
					WindowStyler.updateChangedFlags(this.$changed | 1), $default);
		}

		PrimaryButtonUpdate(Modifier $modifier, Function0 $onClick, boolean $enabled, Function2 $icon, String $text, int $changed, int $default) {
			super(2);
			this.$modifier = $modifier;
			this.$onClick = $onClick;
			this.$enabled = $enabled;
			this.$icon = $icon;
			this.$text = $text;
			this.$changed = $changed;
			this.$default = $default;
		}
	}

	static final class SecondaryButtonUpdate extends Lambda implements Function2 {

		final Modifier $modifier;

		final Function0 $onClick;

		final boolean $enabled;

		final ImageVector $icon;

		final String $text;

		final int $changed;

		final int $default;

		@Override
		public Object invoke(Object o, Object o1) {
			invoke((Composer) o, ((Number) o1).intValue());
			return Unit.INSTANCE;
		}

		public final void invoke(Composer $composer, int $changed) {
			SecondaryButton($modifier, $onClick, $enabled, $icon, $text, $composer,
					WindowStyler.updateChangedFlags(this.$changed | 1), $default);
		}

		SecondaryButtonUpdate(Modifier $modifier, Function0 $onClick, boolean $enabled, ImageVector $icon, String $text, int $changed, int $default) {
			super(2);
			this.$modifier = $modifier;
			this.$onClick = $onClick;
			this.$enabled = $enabled;
			this.$icon = $icon;
			this.$text = $text;
			this.$changed = $changed;
			this.$default = $default;
		}
	}
}
