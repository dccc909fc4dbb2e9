/*
 * Moves a point by its velocity and counts down a lifetime in the same time units as the step
 * passed to update. Callers set the life with setLife, advance it with update, test isAlive, and
 * pass any per-frame effect to the attached ParticleModifier through apply.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.particles.SpeedModifier;

import java.util.ArrayList;
import java.util.List;

public final class Camera {

	Vector3 position;
	private Vector3 velocity;
	private ParticleModifier modifier;
	private List<SpeedModifier> speedModifiers;
	int lifeTotal;
	int lifeRemaining;
	private static Vector3 scratch = new Vector3();

	public Camera() {
		position = new Vector3();
		velocity = new Vector3();
		// Life starts at -1, so isAlive stays false until setLife is called.
		lifeTotal = -1;
		lifeRemaining = -1;
	}

	public final void setModifier(ParticleModifier particlemodifier) {
		modifier = particlemodifier;
	}

	public final void setSpeedModifiers(ArrayList<SpeedModifier> arraylist) {
		speedModifiers = arraylist;
	}

	public final void update(int i) {
		// setSpeedModifiers must be called before update, because the list size is read here.
		int size = speedModifiers.size();
		for (int j = 0; j < size; j++) {
			speedModifiers.get(j);
		}

		// The step i is scaled by 0.001 and velocity is multiplied by it in the static scratch
		// vector, which every update overwrites. For example, velocity (100, 0, -50) with i = 16
		// moves the position by (1.6, 0, -0.8).
		float f = i * 0.001F;
		scratch.copyFrom(velocity);
		Vector3 vector3 = scratch;
		float af[] = vector3.components;
		af[0] *= f;
		af = vector3.components;
		af[1] *= f;
		af = vector3.components;
		af[2] *= f;
		vector3 = position;
		af = vector3.components;
		af[0] += scratch.components[0];
		af = vector3.components;
		af[1] += scratch.components[1];
		af = vector3.components;
		af[2] += scratch.components[2];
		lifeRemaining -= i;
	}

	public final void apply() {
		modifier.apply(this);
	}

	public final void setLife(int i) {
		lifeRemaining = lifeTotal = i;
	}

	public final boolean isAlive() {
		return lifeRemaining > 0;
	}

	public final Vector3 getPosition() {
		return position;
	}

	public final Vector3 getVelocity() {
		return velocity;
	}
}
