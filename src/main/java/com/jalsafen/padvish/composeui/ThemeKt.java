/*
 * Wraps content in a MaterialTheme whose typography uses one font chosen from the device locale.
 * AppTheme reads the configuration, builds the typography through AppThemeTypography and keeps it
 * in remembered mutable state. It then hands MaterialTheme a content lambda. On exit it registers
 * AppThemeUpdate so the restart scope can recompose it with the same content and a force flag.
 */
package com.jalsafen.padvish.composeui;

import android.content.res.Configuration;

import app.ipc.Intrinsics;

import com.padvish.antivirus.R;

import text.TextStyle;

import functions.Function0;
import functions.Function2;

import internal.Lambda;
import internal.PermissionChecker;

import material.MaterialThemeKt;
import material.Typography;

import fonts.Font;
import fonts.FontFamily;

import java.util.Locale;

import flags.WindowStyler;

import tokens.TypographyTokens;

import runtime.ComposerImpl;
import runtime.Composer;
import runtime.ScopeUpdateScope;
import runtime.State;

import state.KeyResult;

import strings.StringsKt;

import composer.ComposerCompanion;

import lang.Unit;

import collections.CollectionsKt;

import composables.ComposableLambdaKt;

import platform.AndroidCompositionLocals;

public abstract class ThemeKt {

	/**
	 * Slot 0 of $changed, bits 1-3, describes content, and 11 keeps bit 0 plus that slot's low and
	 * high bits, so ($dirty & 11) == 2 means no force and content unchanged.
	 */
	public static final void AppTheme(final Function2 content, Composer $composer, final int $changed) {
		Intrinsics.checkNotNullParameter(content, "content");
		ComposerImpl composerImpl = (ComposerImpl) $composer;
		composerImpl.startRestartGroup(1014960029);

		int $dirty = $changed;
		if (($changed & 14) == 0) {
			$dirty |= composerImpl.changedInstance(content) ? 4 : 2;
		}
		if (($dirty & 11) == 2 && composerImpl.getSkipping()) {
			composerImpl.skipToGroupEnd();
		} else {
			final Configuration config = (Configuration) composerImpl.consume(AndroidCompositionLocals.LocalConfiguration);
			// The first composition finds the Empty sentinel and stores state built from the
			// locale at that moment. Later passes reuse that state, so the typography is not
			// rebuilt while this group stays composed.
			Object rememberedValue = composerImpl.rememberedValue();
			if (rememberedValue == ComposerCompanion.Empty) {
				rememberedValue = KeyResult.mutableStateOf(new AppThemeTypography(config).invoke());
				composerImpl.updateRememberedValue(rememberedValue);
			}
			// The default mask 3 leaves MaterialTheme's first two arguments defaulted, and 3072 is
			// 6 << 9, which marks the content lambda in the fourth slot.
			MaterialThemeKt.MaterialTheme(
					null,
					null,
					ThemeKt.currentTypography((State) rememberedValue),
					ComposableLambdaKt.composableLambda(
							composerImpl,
							1789137521, new AppThemeContent(content, $dirty)), composerImpl, 3072, 3);
		}
		final ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
		if (endRestartGroup != null) {
			endRestartGroup.block = new AppThemeUpdate(content, $changed);
		}
	}

	private static final Typography currentTypography(final State $this$currentTypography$delegate) {
		return (Typography) $this$currentTypography$delegate.getValue();
	}

	/**
	 * Chooses the font from the language tag: a tag starting with fa in any case, such as fa-IR,
	 * selects iran_sans_mobile, and anything else, such as en-US, selects roboto_regular.
	 */
	public static final Typography typography(final Locale locale) {
		Intrinsics.checkNotNullParameter(locale, "locale");
		final String s = locale.toLanguageTag();
		Intrinsics.checkNotNullExpressionValue(s, "toLanguageTag(...)");
		final int res = StringsKt.startsWith(s, "fa", true) ? R.font.iran_sans_mobile : R.font.roboto_regular;
		final FontFamily family = new FontFamily(CollectionsKt.listOf(new Font[]{
				PermissionChecker.font(res)
		}));
		// Each of the fifteen styles is copied from its TypographyTokens entry with the chosen
		// family passed in.
		return new Typography(
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.displayLarge, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.displayMedium, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.displaySmall, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.headlineLarge, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.headlineMedium, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.headlineSmall, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.titleLarge, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.titleMedium, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.titleSmall, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.bodyLarge, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.bodyMedium, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.bodySmall, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.labelLarge, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.labelMedium, family, null, null),
				TextStyle.copy(16777183, 0L, 0L, 0L, 0L, null, TypographyTokens.labelSmall, family, null, null));
	}

	static final class AppThemeTypography extends Lambda implements Function0 {

		final Configuration $config;

		@Override
		public final Typography invoke() {
			// Only the first locale in the configuration's list is used, and checkNotNull throws
			// if that entry is null.
			Locale locale = $config.getLocales().get(0);
			Intrinsics.checkNotNull(locale);
			return ThemeKt.typography(locale);
		}

		AppThemeTypography(Configuration $config) {
			super(0);
			this.$config = $config;
		}
	}

	static final class AppThemeContent extends Lambda implements Function2 {

		final Function2 $content;

		final int $dirty;

		@Override
		public Object invoke(Object o, Object o1) {
			invoke((Composer) o, ((Number) o1).intValue());
			return Unit.INSTANCE;
		}

		public final void invoke(Composer $composer, int $changed) {
			// Uses the same skip test as AppTheme; otherwise the content is called with AppTheme's
			// slot for it, $dirty & 14, as its own flags.
			if (($changed & 11) == 2) {
				ComposerImpl composerImpl = (ComposerImpl) $composer;
				if (composerImpl.getSkipping()) {
					composerImpl.skipToGroupEnd();
					return;
				}
			}
			$content.invoke($composer, $dirty & 14);
		}

		AppThemeContent(Function2 $content, int $dirty) {
			super(2);
			this.$content = $content;
			this.$dirty = $dirty;
		}
	}

	static final class AppThemeUpdate extends Lambda implements Function2 {

		final Function2 $content;

		final int $changed;

		@Override
		public Object invoke(Object o, Object o1) {
			invoke((Composer) o, ((Number) o1).intValue());
			return Unit.INSTANCE;
		}

		public final void invoke(Composer $composer, int $changed) {
			// Re-runs AppTheme with the stored $changed plus the force bit, and the $changed
			// passed to this invoke is not used.
			ThemeKt.AppTheme($content, $composer, WindowStyler.updateChangedFlags(this.$changed | 1));
		}

		AppThemeUpdate(Function2 $content, int $changed) {
			super(2);
			this.$content = $content;
			this.$changed = $changed;
		}
	}
}
