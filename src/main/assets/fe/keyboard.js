// Arrow keys and page keys move the line on the page and on the phone.
document.addEventListener('keydown', function (event) {
  if (event.target.tagName === 'INPUT' || event.target.tagName === 'SELECT') return;
  if (event.key === 'ArrowDown' || event.key === 'PageDown') Prompter.move(1);
  else if (event.key === 'ArrowUp' || event.key === 'PageUp') Prompter.move(-1);
  else return;
  event.preventDefault();
});
