/*
 * Builds the full injector with Host.createInjector and checks that the bindings reach it. The
 * test checks the texts TextResource returns, the sizes of the AutoMoveDoneUiExtension and
 * MoveTabPointStrategy sets, which must be 3 and 2, and that ControllerSocketSender's static
 * textResource field has been filled.
 */
package com.ur.polyscope.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.host.Host;
import com.ur.polyscope.move.automove.AutoMoveDoneUiExtension;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;

public class BundleStartTest {
	@Test
	public void activatorBindingsReachTheInjector() throws Exception {
		Injector injector = Host.createInjector();

		TextResource texts = injector.getInstance(TextResource.class);
		assertEquals("Stand clear of the robot before you press Play.", texts.StandClearWarning("Play"));
		assertEquals(texts.Continue(), texts.get("Continue"));

		// The TypeLiteral keeps the generic Set type, which a plain class key would lose.
		assertEquals(3, injector.getInstance(Key.get(new TypeLiteral<Set<AutoMoveDoneUiExtension>>() {})).size());
		assertEquals(2, injector.getInstance(Key.get(new TypeLiteral<Set<MoveTabPointStrategy>>() {})).size());

		// The field is private and static, so it is read by reflection, and get(null) reads the
		// static value.
		Field staticTexts = ControllerSocketSender.class.getDeclaredField("textResource");
		staticTexts.setAccessible(true);
		// The stored object's class must list TextResource as its first interface.
		assertSame(TextResource.class, ((TextResource) staticTexts.get(null)).getClass().getInterfaces()[0]);
	}
}
